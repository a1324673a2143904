package com.selvario.explorersbadges.client;

import com.selvario.explorersbadges.badge.BadgeData;
import com.selvario.explorersbadges.config.BadgeConfig;
import com.selvario.explorersbadges.config.BadgeDefinition;
import com.selvario.explorersbadges.config.ConfigLoader;
import com.selvario.explorersbadges.config.Tier;
import com.selvario.explorersbadges.network.ToggleAllStatsPayload;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.TextureComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.OwoUIAdapter;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

/**
 * The hub menu. One cell per tier in a row, with the ultra rare cell enlarged,
 * plus the milestone trophy as the last destination.
 * Buttons open {@link BadgeTierScreen} for their destination. The global stats
 * toggle sits at the bottom.
 * <p>
 * Core is built with oωo UI: {@code verticalFlow} root, with a horizontal flow
 * row for the destination buttons and the stats toggle below it.
 */
public class BadgeMainScreen extends BaseOwoScreen<FlowLayout> {

    /**
     * Sizes in pixels; the ultra rare button is 8 px larger, and both fit inside the 48 px icon
     * slot.
     */
    private static final int BUTTON_SIZE = 40;
    private static final int ULTRA_BUTTON_SIZE = 48;

    /** Fixed height of the icon slot in every destination column. */
    private static final int ICON_SLOT_HEIGHT = 48;

    /** Shared column width so every label and count centres under its button. */
    private static final int COLUMN_WIDTH = 76;

    @Override
    protected @NotNull OwoUIAdapter<FlowLayout> createAdapter() {
        return OwoUIAdapter.create(this, Containers::verticalFlow);
    }

    @Override
    protected void build(FlowLayout root) {
        // Config and badge data are read once when the screen is built. Any change after that
        // shows only when the screen is rebuilt.
        BadgeConfig config = ConfigLoader.get();
        BadgeData data = ClientBadgeStore.get();

        root.gap(14);
        root.surface(Surface.VANILLA_TRANSLUCENT)
                .horizontalAlignment(HorizontalAlignment.CENTER)
                .verticalAlignment(VerticalAlignment.CENTER);

        // Tier buttons and the mastery trophy sit side by side; the ultra rare
        // button is larger than the rest.
        FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
        row.gap(4);
        // The row aligns to the bottom, so columns of different heights share a baseline.
        row.verticalAlignment(VerticalAlignment.BOTTOM);

        for (Tier tier : Tier.values()) {
            row.child(destination(
                    BadgeTextures.tierButton(tier),
                    Component.translatable(tier.translationKey()),
                    countUnlocked(config, data, tier),
                    config.badgesOf(tier).size(),
                    tier));
        }
        // The mastery column comes after every tier and passes a null tier, which marks it as the
        // milestone board.
        row.child(destination(
                BadgeTextures.masteryButton(),
                Component.translatable("explorersbadges.tier.mastery"),
                data.milestonesReached().size(),
                config.milestones().size(),
                null));

        root.child(row);
        root.child(globalToggle(config, data));
    }

    /**
     * A destination column: label above the button, progress count below.
     * Every column is {@link #COLUMN_WIDTH} wide with the icon slot fixed to
     * {@link #ICON_SLOT_HEIGHT}, so the larger ultra rare button stays centred
     * in the same slot height as the buttons beside it instead of shifting
     * the whole row.
     */
    private FlowLayout destination(ResourceLocation texture, Component label, int owned, int total,
                                   @Nullable Tier target) {
        FlowLayout column = Containers.verticalFlow(Sizing.fixed(COLUMN_WIDTH), Sizing.content());
        column.gap(3);
        column.horizontalAlignment(HorizontalAlignment.CENTER);

        column.child(Components.label(label.copy().withStyle(ChatFormatting.WHITE)));

        // Only the ultra rare tier gets the larger button. A null target falls back to the normal
        // size.
        TextureComponent icon = BadgeWidgets.icon(texture,
                target == Tier.ULTRA_RARE ? ULTRA_BUTTON_SIZE : BUTTON_SIZE);
        icon.mouseDown().subscribe((mouseX, mouseY, button) -> {
            // The target is null for the mastery column, which opens the milestone board instead
            // of a tier board.
            Minecraft.getInstance().setScreen(new BadgeTierScreen(target));
            return true;
        });
        FlowLayout iconSlot = Containers.verticalFlow(Sizing.fixed(COLUMN_WIDTH), Sizing.fixed(ICON_SLOT_HEIGHT));
        iconSlot.horizontalAlignment(HorizontalAlignment.CENTER);
        iconSlot.verticalAlignment(VerticalAlignment.CENTER);
        iconSlot.child(BadgeWidgets.highlightOnHover(icon));
        column.child(iconSlot);

        // A count shows green once owned reaches total, so a tier with zero badges shows 0/0 in
        // green.
        column.child(Components.label(Component.literal(owned + "/" + total)
                .withStyle(owned >= total ? ChatFormatting.GREEN : ChatFormatting.GRAY)));
        return column;
    }

    private io.wispforest.owo.ui.core.Component globalToggle(BadgeConfig config, BadgeData data) {
        // One-element arrays let the click lambda change the state and reach the button it belongs
        // to, because the button does not exist yet while its own callback is being built.
        boolean[] enabled = {data.statsEnabled()};
        BadgeWidgets.TextButton[] holder = new BadgeWidgets.TextButton[1];
        // The local flag is flipped and sent to the server. The label follows the local flag at
        // once, without waiting for a server reply.
        holder[0] = BadgeWidgets.TextButton.of(globalToggleLabel(enabled[0]), 200, 20, () -> {
            enabled[0] = !enabled[0];
            PacketDistributor.sendToServer(new ToggleAllStatsPayload(enabled[0]));
            holder[0].setLabel(globalToggleLabel(enabled[0]));
        });
        // When the server disables stats globally, the button is greyed out and relabelled. The
        // click handler is still attached, but an inactive button is not expected to fire it.
        if (!config.statsEnabledGlobally()) {
            holder[0].setActive(false);
            holder[0].setLabel(Component.translatable("explorersbadges.ui.stats_off_server")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        return holder[0].component();
    }

    private static Component globalToggleLabel(boolean enabled) {
        return enabled
                ? Component.translatable("explorersbadges.ui.stats_on").withStyle(ChatFormatting.GREEN)
                : Component.translatable("explorersbadges.ui.stats_off").withStyle(ChatFormatting.RED);
    }

    /**
     * Counts the tier's configured badges that the player has unlocked. Biomes that are unlocked
     * but not configured for the tier are not counted, so the result never exceeds
     * config.badgesOf(tier).size().
     */
    static int countUnlocked(BadgeConfig config, BadgeData data, Tier tier) {
        int owned = 0;
        for (BadgeDefinition badge : config.badgesOf(tier)) {
            if (data.isUnlocked(badge.biomeId())) {
                owned++;
            }
        }
        return owned;
    }

    @Override
    public boolean isPauseScreen() {
        // Returns false so that opening the hub does not pause the game.
        return false;
    }
}
