/*
 * Runs server-side badge flows on a dedicated-server load. Each test loads the mod into its own
 * temporary game folder, starts a strip server, joins as Alex and walks strips. It then checks
 * chat, the player's badge data, the client store, attribute values and persistence across rejoin
 * and respawn.
 */
package com.selvario.explorersbadges.badge;

import static com.selvario.explorersbadges.TestGame.walk;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvario.explorersbadges.TestGame;
import com.selvario.explorersbadges.ability.Ability;
import com.selvario.explorersbadges.ability.AbilityManager;
import com.selvario.explorersbadges.ability.ModAbilities;
import com.selvario.explorersbadges.client.ClientBadgeStore;
import com.selvario.explorersbadges.reward.RewardApplier;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

class ServerJobsTest {

    /**
     * Strip order fixes the x position of each biome that walk teleports to. The list ends with
     * the_void, which earns no badge.
     */
    private static final List<String> STRIPS = List.of("plains", "sunflower_plains", "desert", "forest", "taiga",
            "river", "snowy_plains", "the_void");
    private static final ResourceLocation SPEED = ResourceLocation.withDefaultNamespace("generic.movement_speed");

    /**
     * JUnit gives each test a fresh folder, so each load writes its own config.
     */
    @TempDir
    Path gameDir;

    private static List<String> chat(ServerPlayer player) {
        return player.chat.stream().map(Component::getString).toList();
    }

    private static ResourceLocation mc(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }

    @Test
    void startCreatesTheConfigAndFillsTheRegistries() throws Exception {
        // Loading alone, with no server, must write the template config, register both attachment
        // types and register the trigger.
        TestGame.load(gameDir, Dist.DEDICATED_SERVER);

        assertTrue(Files.exists(gameDir.resolve("config/Explorer's Badges/explorer_badges_config.toml")));
        assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.fromNamespaceAndPath("explorersbadges", "badges")));
        assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.fromNamespaceAndPath("explorersbadges", "ability_state")));
        assertTrue(BuiltInRegistries.TRIGGER_TYPES.get(ResourceLocation.fromNamespaceAndPath("explorersbadges", "badge_progress"))
                instanceof BadgeProgressTrigger);
    }

    @Test
    void walkingThroughBiomesEarnsEachBadgeOnce() throws Exception {
        TestGame.load(gameDir, Dist.DEDICATED_SERVER);
        MinecraftServer server = TestGame.server(STRIPS);
        ServerPlayer player = TestGame.join(server);

        walk(server, player, STRIPS, "plains");
        walk(server, player, STRIPS, "desert");
        // Revisiting plains and desert and entering the_void must add nothing. Exactly two unlock
        // lines appear, and each counts against the template's 63 badges.
        walk(server, player, STRIPS, "plains");
        walk(server, player, STRIPS, "the_void");
        walk(server, player, STRIPS, "desert");

        assertEquals(List.of("Badge unlocked: biome.minecraft.plains (1/63)", "Badge unlocked: biome.minecraft.desert (2/63)"),
                chat(player));
        assertEquals(Set.of(mc("plains"), mc("desert")), BadgeManager.get(player).unlocked());
        assertEquals(Set.of(mc("plains"), mc("desert")), ClientBadgeStore.get().unlocked());
        // One sound is expected per unlock, not per visit.
        assertEquals(2, server.overworld().sounds.size());
    }

    @Test
    void aMilestoneIsMarkedOnceAndAddsMaxHealth() throws Exception {
        TestGame.load(gameDir, Dist.DEDICATED_SERVER);
        MinecraftServer server = TestGame.server(STRIPS);
        ServerPlayer player = TestGame.join(server);

        for (String biome : List.of("plains", "desert", "forest", "taiga", "river", "sunflower_plains")) {
            walk(server, player, STRIPS, biome);
        }

        // Six badges pass the Wanderer requirement, which the milestone board shows as 5. The
        // sixth badge must not announce the milestone again.
        assertEquals(1, chat(player).stream().filter(line -> line.equals("Milestone reached: Wanderer")).count());
        assertEquals(Set.of("wanderer"), ClientBadgeStore.get().milestonesReached());
        assertEquals(20 + RewardApplier.milestoneAmount(20), player.getMaxHealth(), 1e-6);
    }

    @Test
    void badgesGrantTheirAttributeAmounts() throws Exception {
        TestGame.load(gameDir, Dist.DEDICATED_SERVER);
        MinecraftServer server = TestGame.server(STRIPS);
        ServerPlayer player = TestGame.join(server);
        AttributeInstance speed = player.getAttribute(BuiltInRegistries.ATTRIBUTE.getHolder(SPEED).orElseThrow());
        ResourceLocation other = ResourceLocation.fromNamespaceAndPath("othermod", "boots");
        // A modifier from another mod. The assertions below expect it to stay in place after the
        // badge modifiers change or are cleared.
        speed.addPermanentModifier(new AttributeModifier(other, 0.05, AttributeModifier.Operation.ADD_VALUE));

        walk(server, player, STRIPS, "plains");
        walk(server, player, STRIPS, "sunflower_plains");
        walk(server, player, STRIPS, "snowy_plains");
        // The value is base 0.1, plus the foreign 0.05, plus 20 * 0.0002 = 0.004 from each of the
        // two plains badges, giving 0.158. Snowy plains adds 1 max health instead.
        assertEquals(0.1 + 0.05 + 2 * 20 * 0.0002, speed.getValue(), 1e-9);
        assertEquals(21.0F, player.getMaxHealth(), 1e-6);

        player.setHealth(21.0F);
        BadgeManager.setStatEnabled(player, mc("snowy_plains"), false);
        // Turning off the snowy_plains stat lowers max health back to 20, and current health 21 is
        // brought down to the new maximum.
        assertEquals(20.0F, player.getHealth(), 1e-6);

        RewardApplier.clear(player);
        // Clearing removes only the badge modifiers, so base plus the foreign modifier remains.
        assertEquals(0.1 + 0.05, speed.getValue(), 1e-9);
    }

    @Test
    void noModifierWhileStatsAreOffInTheConfig() throws Exception {
        String template = new String(getClass().getResourceAsStream("/explorersbadges/default_explorer_badges_config.toml").readAllBytes());
        // The template is copied with one flag flipped. If the template's line were worded
        // differently, the replace would leave it unchanged.
        TestGame.load(gameDir, Dist.DEDICATED_SERVER, template.replace("statsEnabledGlobally = true", "statsEnabledGlobally = false"));
        MinecraftServer server = TestGame.server(STRIPS);
        ServerPlayer player = TestGame.join(server);

        walk(server, player, STRIPS, "plains");

        assertTrue(BadgeManager.get(player).isUnlocked(mc("plains")));
        // The badge is still recorded, but speed stays at the base 0.1 because no modifier is
        // added.
        assertEquals(0.1, player.getAttributeValue(SPEED), 1e-9);
    }

    @Test
    void badgesSurviveLogoutAndDeathButAbilityTimersDoNot() throws Exception {
        TestGame.load(gameDir, Dist.DEDICATED_SERVER);
        MinecraftServer server = TestGame.server(STRIPS);
        ServerPlayer player = TestGame.join(server);
        for (String biome : List.of("plains", "desert", "forest", "taiga", "river")) {
            walk(server, player, STRIPS, biome);
        }
        double speed = player.getAttributeValue(SPEED);

        // Rejoining the same server must restore the badges, the reached milestone, the speed
        // bonus and the client store.
        Minecraft.getInstance().disconnect();
        player = TestGame.join(server);
        assertEquals(5, BadgeManager.get(player).unlockedCount());
        assertTrue(BadgeManager.get(player).hasReached("wanderer"));
        assertEquals(speed, player.getAttributeValue(SPEED), 1e-9);
        assertEquals(5, ClientBadgeStore.get().unlockedCount());

        // Second Wind is put on cooldown before a lethal fall. Ready status at the same game time
        // after respawn shows that the timer was not carried over to the new entity.
        AbilityManager.get(player).trigger(Ability.SECOND_WIND, server.overworld().getGameTime());
        player.causeFallDamage(100, 1);
        assertTrue(player.isDeadOrDying());
        player = server.respawn(player);
        assertEquals(5, BadgeManager.get(player).unlockedCount());
        assertEquals(21.0F, player.getMaxHealth(), 1e-6);
        assertEquals(speed, player.getAttributeValue(SPEED), 1e-9);
        assertTrue(player.getData(ModAbilities.STATE.get()).isReady(Ability.SECOND_WIND, server.overworld().getGameTime()));
        assertFalse(player.isDeadOrDying());
    }
}
