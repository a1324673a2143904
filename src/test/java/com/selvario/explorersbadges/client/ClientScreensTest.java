/*
 * Drives the client hub and tier screens through their owo component trees. Before each test the
 * mod is loaded for the client, a strip server is started and the player joins. Each test then
 * presses keys, walks or sets a screen and reads widgets by fixed child index, so reordering any
 * layout's children breaks these lookups.
 */
package com.selvario.explorersbadges.client;

import static com.selvario.explorersbadges.TestGame.walk;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;
import com.selvario.explorersbadges.TestGame;
import com.selvario.explorersbadges.badge.BadgeManager;
import com.selvario.explorersbadges.config.BadgeDefinition;
import com.selvario.explorersbadges.config.ConfigLoader;
import com.selvario.explorersbadges.config.Tier;

import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.TextureComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.OverlayContainer;
import io.wispforest.owo.ui.container.RenderEffectWrapper;
import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.Positioning;
import io.wispforest.owo.ui.core.Sizing;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;

class ClientScreensTest {

    /**
     * Going by the hub counts below, plains is a Common badge, and the other five make up the
     * whole Ultra Rare tier.
     */
    private static final List<String> STRIPS = List.of("plains", "eroded_badlands", "mushroom_fields", "deep_dark",
            "small_end_islands", "end_barrens");

    @TempDir
    Path gameDir;
    private final Minecraft minecraft = Minecraft.getInstance();
    private MinecraftServer server;
    private ServerPlayer player;

    @BeforeEach
    void join() throws Exception {
        TestGame.load(gameDir, Dist.CLIENT);
        server = TestGame.server(STRIPS);
        player = TestGame.join(server);
    }

    private static String text(Component label) {
        return ((LabelComponent) label).text().getString();
    }

    private static FlowLayout flow(Component parent, int index) {
        return (FlowLayout) ((FlowLayout) parent).children().get(index);
    }

    /**
     * A tier icon may be wrapped in a RenderEffectWrapper, so the texture is taken from inside the
     * wrapper when there is one.
     */
    private static TextureComponent iconIn(FlowLayout slot) {
        Component icon = slot.children().get(0);
        return icon instanceof RenderEffectWrapper<?> wrapper ? (TextureComponent) wrapper.child() : (TextureComponent) icon;
    }

    private static List<String> strings(List<net.minecraft.network.chat.Component> lines) {
        return lines.stream().map(net.minecraft.network.chat.Component::getString).toList();
    }

    private FlowLayout root() {
        return ((io.wispforest.owo.ui.base.BaseOwoScreen<FlowLayout>) minecraft.screen).rootComponent();
    }

    @Test
    void keysOpenTheHubAndSendOneActivationPerPress() {
        // Exactly three key mappings exist (B, G and H), and all of them share one category.
        assertEquals(Map.of("key.explorersbadges.open", InputConstants.KEY_B, "key.explorersbadges.ability.second_wind",
                InputConstants.KEY_G, "key.explorersbadges.ability.feather_step", InputConstants.KEY_H),
                minecraft.keyMappings.stream().collect(Collectors.toMap(KeyMapping::getName, KeyMapping::getKeyCode)));
        assertTrue(minecraft.keyMappings.stream().allMatch(key -> key.getCategory().equals("key.categories.explorersbadges")));
        // Both milestones are marked directly, so the key presses below can activate abilities
        // without walking 63 biomes.
        BadgeManager.get(player).markReached("legendary_explorer");
        BadgeManager.get(player).markReached("master_explorer");

        minecraft.pressKey(InputConstants.KEY_G);
        minecraft.pressKey(InputConstants.KEY_G);
        minecraft.pressKey(InputConstants.KEY_H);
        server.tick();
        // After a server tick alone nothing has arrived. The presses take effect only on the
        // client tick, so the second G meets the 30 s cooldown instead of activating again.
        assertTrue(player.actionBar.isEmpty());
        minecraft.tick();
        assertEquals(List.of("Second Wind activated!", "Ready again in 30 s", "Feather Step activated!"), strings(player.actionBar));

        minecraft.pressKey(InputConstants.KEY_B);
        minecraft.tick();
        assertInstanceOf(BadgeMainScreen.class, minecraft.screen);
    }

    @Test
    void theHubShowsEachTierAndOpensItsBoard() {
        STRIPS.forEach(biome -> walk(server, player, STRIPS, biome));
        minecraft.setScreen(new BadgeMainScreen());
        // Row 0 holds one column per tier: the name at child 0, the icon slot at child 1 and the
        // count at child 2.
        FlowLayout row = flow(root(), 0);

        assertEquals(List.of("Common", "Uncommon", "Rare", "Very Rare", "Ultra Rare", "Mastery"),
                row.children().stream().map(column -> text(((FlowLayout) column).children().get(0))).toList());
        assertEquals(List.of("1/18", "0/13", "0/17", "0/10", "5/5", "1/4"),
                row.children().stream().map(column -> text(((FlowLayout) column).children().get(2))).toList());
        // Ultra Rare is complete at 5/5, and its count label is expected in green.
        LabelComponent complete = (LabelComponent) flow(row, 4).children().get(2);
        assertTrue(((net.minecraft.network.chat.MutableComponent) complete.text()).getStyle().contains(ChatFormatting.GREEN));
        TextureComponent ultra = iconIn(flow(flow(row, 4), 1));
        assertEquals(ResourceLocation.fromNamespaceAndPath("explorersbadges", "textures/gui/tier/ultra_rare.png"), ultra.texture());
        assertEquals(Sizing.fixed(48), ultra.horizontalSizing());

        FlowLayout stats = flow(root(), 1);
        assertEquals("Stats: ON", text(stats.children().get(0)));
        // A click returns true, flips the label at once and turns off the player's stats.
        assertTrue(stats.onMouseDown(0, 0, 0));
        assertEquals("Stats: OFF", text(stats.children().get(0)));
        assertFalse(BadgeManager.get(player).statsEnabled());

        // Clicking the Rare icon replaces the screen with its board. A new hub is therefore built
        // before the Mastery column (index 5) is clicked, which opens the milestone board.
        iconIn(flow(flow(row, 2), 1)).onMouseDown(0, 0, 0);
        assertEquals("Rare 0/17", text(flow(root(), 0).children().get(0)));
        minecraft.setScreen(new BadgeMainScreen());
        iconIn(flow(flow(flow(root(), 0), 5), 1)).onMouseDown(0, 0, 0);
        assertEquals("Mastery 1/4", text(flow(root(), 0).children().get(0)));
    }

    @Test
    void theStatsButtonIsInactiveWhenTheServerTurnsStatsOff() throws Exception {
        String template = new String(getClass().getResourceAsStream("/explorersbadges/default_explorer_badges_config.toml").readAllBytes());
        // The config is reloaded with stats off after the player has joined. The button then shows
        // a notice, the click returns false and the player's own flag stays on.
        TestGame.load(gameDir, Dist.CLIENT, template.replace("statsEnabledGlobally = true", "statsEnabledGlobally = false"));
        minecraft.setScreen(new BadgeMainScreen());
        FlowLayout stats = flow(root(), 1);
        assertEquals("Stats are off on this server", text(stats.children().get(0)));
        assertFalse(stats.onMouseDown(0, 0, 0));
        assertTrue(BadgeManager.get(player).statsEnabled());
    }

    @Test
    void aTierBoardPansZoomsAndOpensBadgeCards() {
        walk(server, player, STRIPS, "deep_dark");
        minecraft.setScreen(new BadgeTierScreen(Tier.ULTRA_RARE));
        // Child 0 of the panel is the title, child 1 holds the icon board, and child 3 holds the
        // back button (index 0) and the reset button (index 1).
        FlowLayout panel = flow(root(), 0);
        assertEquals("Ultra Rare 1/5", text(panel.children().get(0)));
        List<Component> icons = flow(flow(panel, 1), 0).children();
        List<BadgeDefinition> badges = ConfigLoader.get().badgesOf(Tier.ULTRA_RARE);
        List<HexLayout.Slot> slots = HexLayout.forCount(5);
        for (int i = 0; i < 5; i++) {
            TextureComponent icon = (TextureComponent) icons.get(i);
            boolean unlocked = badges.get(i).biomePath().equals("deep_dark");
            assertEquals(BadgeTextures.badge(badges.get(i).biomeId(), unlocked), icon.texture());
            // Each icon sits at the board centre (142, 84) plus its hex offset, minus 16, which is
            // half of the 32-pixel icon. Slot 0 lies at offset (0, 0), which is why reset returns
            // it to (126, 68).
            assertEquals(Positioning.absolute(142 + slots.get(i).x() - 16, 84 + slots.get(i).y() - 16), icon.positioning());
        }
        TextureComponent first = (TextureComponent) icons.get(0);
        first.onMouseEnter();
        assertEquals(strings(BadgeTooltip.forBadge(badges.get(0), ClientBadgeStore.get(), true)), strings(first.tooltip()));

        first.onMouseDown(0, 0, 0);
        // A drag of 500 across moves the board only 40, so horizontal panning is clamped. The 2
        // down is applied in full, and since this was a drag no card overlay opens.
        first.onMouseDrag(0, 0, 500, 2, 0);
        first.onMouseUp(0, 0, 0);
        assertEquals(1, root().children().size());
        assertEquals(Positioning.absolute(142 + 40 - 16, 84 + 2 - 16), first.positioning());
        // A large scroll either way stops at the size limits: 64 when zooming in and 19 when
        // zooming out.
        first.onMouseScroll(0, 0, 100);
        assertEquals(Sizing.fixed(64), first.horizontalSizing());
        first.onMouseScroll(0, 0, -100);
        assertEquals(Sizing.fixed(19), first.horizontalSizing());
        // Reset restores both the pan and the 32-pixel size.
        flow(panel, 3).children().get(1).onMouseDown(0, 0, 0);
        assertEquals(Positioning.absolute(126, 68), first.positioning());
        assertEquals(Sizing.fixed(32), first.horizontalSizing());

        TextureComponent deepDark = (TextureComponent) icons.get(badges.indexOf(ConfigLoader.get().badgeFor(
                ResourceLocation.withDefaultNamespace("deep_dark"))));
        deepDark.onMouseDown(0, 0, 0);
        // A one-pixel drag still counts as a click and opens the card overlay as root child 1.
        deepDark.onMouseDrag(0, 0, 1, 1, 0);
        deepDark.onMouseUp(0, 0, 0);
        OverlayContainer<?> overlay = (OverlayContainer<?>) root().children().get(1);
        List<Component> card = ((FlowLayout) overlay.child()).children();
        assertEquals(BadgeTextures.badge(ResourceLocation.withDefaultNamespace("deep_dark"), true),
                ((TextureComponent) card.get(0)).texture());
        // In the card, the stat toggle is the second-to-last child and the close button is the
        // last.
        FlowLayout toggle = (FlowLayout) card.get(card.size() - 2);
        assertEquals("Disable Stat", text(toggle.children().get(0)));
        toggle.onMouseDown(0, 0, 0);
        assertEquals("Enable Stat", text(toggle.children().get(0)));
        assertFalse(BadgeManager.get(player).isStatEnabled(ResourceLocation.withDefaultNamespace("deep_dark")));
        card.get(card.size() - 1).onMouseDown(0, 0, 0);
        assertEquals(1, root().children().size());

        flow(panel, 3).children().get(0).onMouseDown(0, 0, 0);
        assertInstanceOf(BadgeMainScreen.class, minecraft.screen);
    }

    @Test
    void theMilestoneBoardShowsEachMilestone() {
        STRIPS.forEach(biome -> walk(server, player, STRIPS, biome));
        // A null tier opens the milestone board instead of a badge board.
        minecraft.setScreen(new BadgeTierScreen(null));
        List<Component> columns = flow(flow(root(), 0), 1).children();

        assertEquals(List.of("Wanderer", "Pathfinder", "Master", "Legend"),
                columns.stream().map(column -> text(((FlowLayout) column).children().get(0))).toList());
        // Counts are not capped at the requirement, so Wanderer shows 6/5.
        assertEquals(List.of("6/5", "6/15", "6/30", "6/63"),
                columns.stream().map(column -> text(((FlowLayout) column).children().get(2))).toList());
        // The Master icon is drawn at 32 pixels and the Legend icon at 48.
        assertEquals(Sizing.fixed(32), iconIn(flow(columns.get(2), 1)).horizontalSizing());
        TextureComponent last = iconIn(flow(columns.get(3), 1));
        assertEquals(Sizing.fixed(48), last.horizontalSizing());
        last.onMouseEnter();
        assertEquals(List.of("Legendary Explorer", "Badges: 6/63", "Bonus: +5 attribute.name.generic.max_health",
                "Unlocks: Second Wind", "Speed II for 10 seconds, and no hunger while it lasts."), strings(last.tooltip()));
    }

    @Test
    void leavingTheWorldClearsTheStore() throws Exception {
        walk(server, player, STRIPS, "plains");
        assertEquals(1, ClientBadgeStore.get().unlockedCount());
        // Disconnecting empties the client store.
        minecraft.disconnect();
        assertEquals(0, ClientBadgeStore.get().unlockedCount());
    }
}
