package com.selvario.explorersbadges.client;

import com.selvario.explorersbadges.badge.BadgeData;
import com.selvario.explorersbadges.config.BadgeConfig;
import com.selvario.explorersbadges.config.BadgeDefinition;
import com.selvario.explorersbadges.config.ConfigLoader;
import com.selvario.explorersbadges.config.Milestone;
import com.selvario.explorersbadges.config.Tier;
import com.selvario.explorersbadges.network.ToggleBadgeStatPayload;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.TextureComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.OverlayContainer;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * One tier sub-menu, or the milestone board, built entirely with oωo UI.
 * <p>
 * Tier badges are laid out on a hex grid (see {@link HexLayout}) sized to the
 * tier's badge count. The board pans by dragging and zooms with the mouse
 * wheel. Clicking a badge opens an in-screen overlay card with its details.
 * Screens built this way do not pause the game - {@link #isPauseScreen}
 * returns false.
 */
public class BadgeTierScreen extends BaseOwoScreen<FlowLayout> {

    /** Panel width for tier boards and for the milestone board. */
    private static final int PANEL_WIDTH = 300;
    private static final int MASTERY_PANEL_WIDTH = 420;

    // The last milestone badge is rendered larger than the others.
    private static final int MASTERY_COLUMN_WIDTH = 76;
    private static final int MASTERY_LAST_BADGE_SIZE = 48;
    private static final int MASTERY_ICON_SLOT_HEIGHT = 48;

    /** Inner viewport width; clipped so edge badges never hang outside the panel. */
    private static final int VIEWPORT_WIDTH = 284;
    private static final int MAX_VIEWPORT_HEIGHT = 210;
    private static final int MIN_VIEWPORT_HEIGHT = 90;
    /** Vertical space the panel keeps around the viewport. */
    private static final int PANEL_CHROME_HEIGHT = 72;

    private static final int BADGE_SIZE = 32;
    private static final int OVERLAY_Z_INDEX = 500;

    /** Zoom limits and scroll step. */
    private static final float MIN_ZOOM = 0.6F;
    private static final float MAX_ZOOM = 2.0F;
    private static final float ZOOM_STEP = 0.15F;

    /** Press-and-release travel below this total (px) counts as a click, not a drag. */
    private static final int DRAG_THRESHOLD = 4;
    /** Extra pan allowed past the board's edges. */
    private static final int PAN_SLACK = 40;

    private record PlacedBadge(TextureComponent icon, HexLayout.Slot slot) {
    }

    /** {@code null} for the milestone board. */
    private final @Nullable Tier tier;

    // Honeycomb board state.
    private final List<PlacedBadge> placed = new ArrayList<>();
    private float zoom = 1.0F;
    private int panX;
    private int panY;

    // Click-versus-drag tracking for badge presses.
    private double dragDistance;
    private @Nullable BadgeDefinition pressedBadge;

    /** Clipped viewport height; auto-sized to the screen height at build time. */
    private int viewportHeight = MAX_VIEWPORT_HEIGHT;

    private @Nullable FlowLayout canvas;
    private @Nullable OverlayContainer<FlowLayout> openCard;

    public BadgeTierScreen(@Nullable Tier tier) {
        this.tier = tier;
    }

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout root) {
        BadgeConfig config = ConfigLoader.get();
        BadgeData data = ClientBadgeStore.get();
        // The viewport height is the screen height minus the panel chrome, limited to the range 90
        // to 210. For example, a 250 px screen gives 178, and a 150 px screen is held at 90.
        viewportHeight = Mth.clamp(height - PANEL_CHROME_HEIGHT, MIN_VIEWPORT_HEIGHT, MAX_VIEWPORT_HEIGHT);

        root.surface(Surface.VANILLA_TRANSLUCENT)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .verticalAlignment(VerticalAlignment.CENTER);

        installRootMouseHandlers(root);

        // Tier boards use the 300 px panel. The milestone board (tier == null) uses 420 px so that
        // its column row fits.
        FlowLayout panel = Containers.verticalFlow(Sizing.fixed(tier != null ? PANEL_WIDTH : MASTERY_PANEL_WIDTH), Sizing.content());
        panel.gap(6);
        panel.surface(Surface.DARK_PANEL)
                .padding(Insets.of(8))
                .horizontalAlignment(HorizontalAlignment.CENTER);

        panel.child(Components.label(title(config, data)));
        panel.child(tier != null
                ? honeycombViewport(config, data)
                : milestoneRow(config, data));
        if (tier != null) {
            panel.child(Components.label(Component.translatable("explorersbadges.ui.pan_zoom_hint")
                    .withStyle(ChatFormatting.DARK_GRAY)));
        }
        panel.child(bottomRow());

        root.child(panel);
    }

    // ------------------------------------------------------------------
    // Honeycomb board
    // ------------------------------------------------------------------

    private io.wispforest.owo.ui.core.Component honeycombViewport(BadgeConfig config, BadgeData data) {
        List<BadgeDefinition> badges = config.badgesOf(tier);
        List<HexLayout.Slot> slots = HexLayout.forCount(badges.size());

        // Clipped window; the canvas pans freely inside and the viewport
        // shows only what fits, so panning never paints over the panel.
        FlowLayout viewport = Containers.verticalFlow(Sizing.fixed(VIEWPORT_WIDTH), Sizing.fixed(viewportHeight));
        viewport.allowOverflow(false);
        viewport.surface(Surface.flat(0x30000000));

        FlowLayout board = Containers.verticalFlow(Sizing.fill(100), Sizing.fill(100));
        board.allowOverflow(false);
        canvas = board;
        installZoom(board);

        // Pressing empty board space starts a pan rather than a badge click.
        board.mouseDown().subscribe((mouseX, mouseY, button) -> {
            // Only the left button is handled. Other buttons are passed on.
            if (button != 0) {
                return false;
            }
            // Clearing the pressed badge here means a release over empty space never opens a card
            // left over from an earlier press.
            pressedBadge = null;
            dragDistance = 0;
            return true;
        });

        // The list is cleared because build can run again, for example on resize; old entries
        // would otherwise keep being positioned.
        placed.clear();
        for (int i = 0; i < badges.size(); i++) {
            BadgeDefinition badge = badges.get(i);
            boolean unlocked = data.isUnlocked(badge.biomeId());

            TextureComponent icon = BadgeWidgets.icon(BadgeTextures.badge(badge.biomeId(), unlocked), BADGE_SIZE);
            // The tooltip is installed on hover rather than at build time so the
            // live toggle state is read fresh every time.
            icon.mouseEnter().subscribe(() ->
                    icon.tooltip(BadgeTooltip.forBadge(badge, ClientBadgeStore.get(), true)));
            installZoom(icon); // leaf badges swallow the wheel instead of relying on bubbling
            icon.mouseDown().subscribe((mouseX, mouseY, button) -> {
                if (button != 0) {
                    return false;
                }
                // Decide click vs drag on release, so a drag that merely starts
                // over a badge pans the board instead of opening a card.
                pressedBadge = badge;
                dragDistance = 0;
                return true;
            });

            // The slots come from HexLayout.forCount for the same count, so index i always has a
            // matching slot.
            placed.add(new PlacedBadge(icon, slots.get(i)));
            board.child(icon);
        }

        updatePlacement();
        viewport.child(board);
        return viewport;
    }

    /** Drag-to-pan and click-to-open, handled once at the screen root. */
    private void installRootMouseHandlers(FlowLayout root) {
        root.mouseDrag().subscribe((mouseX, mouseY, deltaX, deltaY, button) -> {
            // No panning happens on the milestone board (no canvas) or while a card is open.
            if (button != 0 || canvas == null || openCard != null) {
                return false;
            }
            // Total travel is built up from the absolute deltas, so a drag back and forth still
            // counts as a drag even if it ends where it started.
            dragDistance += Math.abs(deltaX) + Math.abs(deltaY);
            panX += (int) Math.round(deltaX);
            panY += (int) Math.round(deltaY);
            updatePlacement();
            return true;
        });
        root.mouseUp().subscribe((mouseX, mouseY, button) -> {
            // The pressed badge is cleared before any check, so a release that gets rejected
            // cannot open a card on a later release.
            BadgeDefinition badge = pressedBadge;
            pressedBadge = null;
            if (button != 0 || badge == null || openCard != null) {
                return false;
            }
            // A total of 4 px or more counts as a pan. Anything less counts as a click and opens
            // the card.
            if (dragDistance >= DRAG_THRESHOLD) {
                return false; // it was a pan, not a click
            }
            openBadgeCard(badge);
            return true;
        });
    }

    /**
     * Wheel zoom. Each subscribed component consumes the scroll event.
     * Badges scale around the board origin at the viewport centre plus pan.
     */
    private void installZoom(io.wispforest.owo.ui.core.Component component) {
        component.mouseScroll().subscribe((mouseX, mouseY, amount) -> {
            // Each wheel notch changes zoom by 0.15, kept between 0.6 and 2.0. For example, 1.0
            // plus two notches gives 1.3.
            setZoom(zoom + (float) amount * ZOOM_STEP);
            return true;
        });
    }

    private void setZoom(float value) {
        float clamped = Mth.clamp(value, MIN_ZOOM, MAX_ZOOM);
        // When zoom is already at its limit, the clamped value is unchanged and the layout is not
        // redone.
        if (clamped == zoom) {
            return;
        }
        zoom = clamped;
        updatePlacement();
    }

    /** Positions every badge for the current pan and zoom, keeping the board in bounds. */
    private void updatePlacement() {
        // The badge size scales with zoom but never goes below 1 px. For example, 32 * 0.6 gives
        // 19.
        int size = Math.max(1, Math.round(BADGE_SIZE * zoom));
        // The pan is clamped before positions are computed, so a zoom-out cannot leave the board
        // pushed outside the viewport.
        clampPan(size);
        // Badges are placed around the viewport centre, shifted by the pan offset.
        int originX = VIEWPORT_WIDTH / 2 + panX;
        int originY = viewportHeight / 2 + panY;
        for (PlacedBadge entry : placed) {
            entry.icon.sizing(Sizing.fixed(size), Sizing.fixed(size));
            // Slot coordinates are offsets from the grid centre. Subtracting half the size centres
            // each icon on its slot.
            entry.icon.positioning(Positioning.absolute(
                    originX + Math.round(entry.slot.x() * zoom) - size / 2,
                    originY + Math.round(entry.slot.y() * zoom) - size / 2));
        }
    }

    /** Keeps the bounding box (anchored on the grid centre) overlapping the viewport. */
    private void clampPan(int badgeSize) {
        int extentX = 0;
        int extentY = 0;
        for (PlacedBadge entry : placed) {
            extentX = Math.max(extentX, Math.abs(Math.round(entry.slot.x() * zoom)));
            extentY = Math.max(extentY, Math.abs(Math.round(entry.slot.y() * zoom)));
        }
        // The pan limit is how far the scaled grid extends past half the viewport, plus 40 px of
        // slack. For example, an extent of 200 with size 32 gives 200 + 16 - 142 + 40 = 114. A
        // grid smaller than the viewport still allows ±40.
        int limitX = Math.max(0, extentX + badgeSize / 2 - VIEWPORT_WIDTH / 2) + PAN_SLACK;
        int limitY = Math.max(0, extentY + badgeSize / 2 - viewportHeight / 2) + PAN_SLACK;
        panX = Mth.clamp(panX, -limitX, limitX);
        panY = Mth.clamp(panY, -limitY, limitY);
    }

    // ------------------------------------------------------------------
    // Milestone board
    // ------------------------------------------------------------------

    private io.wispforest.owo.ui.core.Component milestoneRow(BadgeConfig config, BadgeData data) {
        FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        row.gap(6);
        row.verticalAlignment(VerticalAlignment.TOP);

        List<Milestone> milestones = config.milestones();
        for (int i = 0; i < milestones.size(); i++) {
            Milestone milestone = milestones.get(i);
            boolean reached = data.hasReached(milestone.key());
            // Only the final milestone is drawn at the larger 48 px size.
            boolean last = i == milestones.size() - 1;

            FlowLayout column = Containers.verticalFlow(Sizing.fixed(MASTERY_COLUMN_WIDTH), Sizing.content());
            column.gap(3);
            column.horizontalAlignment(HorizontalAlignment.CENTER);

            column.child(Components.label(Component.translatable(milestone.translationKey() + ".short")
                    .withStyle(reached ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY)));

            TextureComponent icon = BadgeWidgets.icon(
                    BadgeTextures.milestone(milestone.key()),
                    last ? MASTERY_LAST_BADGE_SIZE : BADGE_SIZE);
            icon.mouseEnter().subscribe(() ->
                    icon.tooltip(BadgeTooltip.forMilestone(milestone, ClientBadgeStore.get())));
            // Unreached milestones highlight on hover like the tier buttons.
            FlowLayout iconSlot = Containers.verticalFlow(Sizing.fixed(MASTERY_COLUMN_WIDTH), Sizing.fixed(MASTERY_ICON_SLOT_HEIGHT));
            iconSlot.horizontalAlignment(HorizontalAlignment.CENTER);
            iconSlot.verticalAlignment(VerticalAlignment.CENTER);
            // A reached milestone shows the plain icon. Only unreached ones get the hover
            // highlight.
            iconSlot.child(reached ? icon : BadgeWidgets.highlightOnHover(icon));
            column.child(iconSlot);

            // Every column shows the same overall unlocked count against its own requirement.
            column.child(Components.label(Component.literal(data.unlockedCount() + "/" + milestone.requiredBadges())
                    .withStyle(reached ? ChatFormatting.GREEN : ChatFormatting.GRAY)));

            row.child(column);
        }
        return row;
    }

    // ------------------------------------------------------------------
    // Controls and overlay card
    // ------------------------------------------------------------------

    private FlowLayout bottomRow() {
        FlowLayout row = Containers.horizontalFlow(Sizing.fill(100), Sizing.content());
        row.gap(4);
        row.horizontalAlignment(HorizontalAlignment.LEFT);
        row.child(BadgeWidgets.TextButton.of(Component.literal("\u2190"), 28, 20,
                () -> Minecraft.getInstance().setScreen(new BadgeMainScreen())).component());
        if (tier != null) {
            row.child(BadgeWidgets.TextButton.of(Component.translatable("explorersbadges.ui.recenter"), 80, 20, () -> {
                // Recenter goes back to zoom 1.0 with no pan.
                zoom = 1.0F;
                panX = 0;
                panY = 0;
                updatePlacement();
            }).component());
        }
        return row;
    }

    private void openBadgeCard(BadgeDefinition badge) {
        // Any open card is closed first, so at most one overlay is attached to the root.
        closeCard();
        BadgeData data = ClientBadgeStore.get();
        boolean unlocked = data.isUnlocked(badge.biomeId());

        FlowLayout card = Containers.verticalFlow(Sizing.fixed(190), Sizing.content());
        card.gap(4);
        card.surface(Surface.DARK_PANEL)
                .padding(Insets.of(10))
                .horizontalAlignment(HorizontalAlignment.CENTER);

        card.child(BadgeWidgets.icon(BadgeTextures.badge(badge.biomeId(), unlocked), 40));
        for (Component line : BadgeTooltip.forBadge(badge, data, false)) {
            card.child(Components.label(line));
        }
        // The per-badge stat toggle appears only for unlocked badges, and only while stats are
        // enabled on the server.
        if (unlocked && ConfigLoader.get().statsEnabledGlobally()) {
            card.child(statToggle(badge, data.isStatEnabled(badge.biomeId())));
        }
        card.child(BadgeWidgets.TextButton.of(Component.translatable("explorersbadges.ui.close"), 160, 18,
                this::closeCard).component());

        OverlayContainer<FlowLayout> overlay = Containers.overlay(card);
        overlay.closeOnClick(false); // the card stays open until its close button is pressed
        // The high z-index draws the card above the board icons.
        overlay.zIndex(OVERLAY_Z_INDEX);
        // A non-null openCard blocks pan and badge clicks until closeCard clears it.
        openCard = overlay;
        uiAdapter.rootComponent.child(overlay);
    }

    private io.wispforest.owo.ui.core.Component statToggle(BadgeDefinition badge, boolean enabledNow) {
        // As with the global toggle, the array holds state the lambda can change and holds the
        // button until it exists.
        boolean[] enabled = {enabledNow};
        BadgeWidgets.TextButton[] holder = new BadgeWidgets.TextButton[1];
        holder[0] = BadgeWidgets.TextButton.of(statToggleLabel(enabled[0]), 160, 18, () -> {
            enabled[0] = !enabled[0];
            PacketDistributor.sendToServer(new ToggleBadgeStatPayload(badge.biomeId(), enabled[0]));
            holder[0].setLabel(statToggleLabel(enabled[0]));
        });
        return holder[0].component();
    }

    /**
     * The label offers the opposite action: "disable" while enabled, "enable" while disabled.
     */
    private static MutableComponent statToggleLabel(boolean enabled) {
        return enabled
                ? Component.translatable("explorersbadges.ui.stat_disable").withStyle(ChatFormatting.RED)
                : Component.translatable("explorersbadges.ui.stat_enable").withStyle(ChatFormatting.GREEN);
    }

    private void closeCard() {
        if (openCard != null) {
            uiAdapter.rootComponent.removeChild(openCard);
            openCard = null;
        }
    }

    private Component title(BadgeConfig config, BadgeData data) {
        if (tier == null) {
            return Component.translatable("explorersbadges.tooltip.tier_progress",
                    Component.translatable("explorersbadges.tier.mastery"),
                    data.milestonesReached().size(),
                    config.milestones().size()).withStyle(ChatFormatting.GOLD);
        } else {
            return Component.translatable("explorersbadges.tooltip.tier_progress",
                    Component.translatable(tier.translationKey()),
                    BadgeMainScreen.countUnlocked(config, data, tier),
                    config.badgesOf(tier).size()).withStyle(ChatFormatting.WHITE);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
