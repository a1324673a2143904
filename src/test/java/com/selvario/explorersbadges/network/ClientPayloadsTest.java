/*
 * Exercises the mod's client-to-server payloads in a client-side game: turning one biome's stat
 * bonus off and on, switching all stat bonuses at once, and the second_wind and feather_step
 * abilities. Each test starts a fresh server with five biome strips and one joined player.
 * Assertions run straight after PacketDistributor.sendToServer and see both the server's new state
 * and the data in ClientBadgeStore. Time passes only through server.tick, so cooldowns and effect
 * lengths below are traced in ticks.
 */
package com.selvario.explorersbadges.network;

import static com.selvario.explorersbadges.TestGame.walk;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvario.explorersbadges.TestGame;
import com.selvario.explorersbadges.badge.BadgeData;
import com.selvario.explorersbadges.badge.BadgeManager;
import com.selvario.explorersbadges.client.ClientBadgeStore;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.network.PacketDistributor;

class ClientPayloadsTest {

    /**
     * The biome names handed to TestGame.server and to walk in every test.
     */
    private static final List<String> STRIPS = List.of("plains", "desert", "forest", "taiga", "river");
    /**
     * Attribute read to measure the speed bonus that visited, enabled biomes add on top of the
     * base 0.1.
     */
    private static final ResourceLocation SPEED = ResourceLocation.withDefaultNamespace("generic.movement_speed");
    private static final ResourceLocation PLAINS = ResourceLocation.withDefaultNamespace("plains");

    @TempDir
    Path gameDir;
    private MinecraftServer server;
    private ServerPlayer player;

    @BeforeEach
    void join() throws Exception {
        // Dist.CLIENT, since the tests also read the synced data from ClientBadgeStore.
        TestGame.load(gameDir, Dist.CLIENT);
        server = TestGame.server(STRIPS);
        player = TestGame.join(server);
    }

    /**
     * Text of the newest action-bar message sent to the player, or null when none has been sent;
     * the abilities report their outcome there.
     */
    private String lastActionBar() {
        return player.actionBar.isEmpty() ? null : player.actionBar.get(player.actionBar.size() - 1).getString();
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    @Test
    void oneBiomesStatTurnsOffAndOn() {
        walk(server, player, STRIPS, "plains");
        walk(server, player, STRIPS, "desert");

        PacketDistributor.sendToServer(new ToggleBadgeStatPayload(PLAINS, false));
        // Each enabled biome adds 20 * 0.0002 = 0.004. With plains off only desert counts (0.104);
        // with plains back on both count (0.108).
        assertEquals(0.1 + 20 * 0.0002, player.getAttributeValue(SPEED), 1e-9);
        assertFalse(ClientBadgeStore.get().isStatEnabled(PLAINS));

        PacketDistributor.sendToServer(new ToggleBadgeStatPayload(PLAINS, true));
        assertEquals(0.1 + 2 * 20 * 0.0002, player.getAttributeValue(SPEED), 1e-9);
        assertTrue(ClientBadgeStore.get().isStatEnabled(PLAINS));

        // Forest was never visited, so disabling it stores nothing and the disabled set stays
        // empty now that plains is back on.
        PacketDistributor.sendToServer(new ToggleBadgeStatPayload(ResourceLocation.withDefaultNamespace("forest"), false));
        assertTrue(BadgeManager.get(player).statsDisabled().isEmpty());
    }

    @Test
    void allStatsSwitchOffAndBackKeepingEachBiomesChoice() {
        // Visits all five strips, then switches plains off on its own, so the test can check that
        // the global switch keeps this choice.
        STRIPS.forEach(biome -> walk(server, player, STRIPS, biome));
        PacketDistributor.sendToServer(new ToggleBadgeStatPayload(PLAINS, false));
        double speed = player.getAttributeValue(SPEED);
        // One point above the base 20 comes from the badges still enabled.
        assertEquals(21.0F, player.getMaxHealth(), 1e-6);

        // The global off removes every badge bonus: speed returns to the base 0.1 and max health
        // to 20.
        PacketDistributor.sendToServer(new ToggleAllStatsPayload(false));
        assertEquals(0.1, player.getAttributeValue(SPEED), 1e-9);
        assertEquals(20.0F, player.getMaxHealth(), 1e-6);
        assertFalse(ClientBadgeStore.get().statsEnabled());

        // Turning stats back on restores the earlier speed and health, and plains stays off,
        // because each biome's choice is kept apart from the global switch.
        PacketDistributor.sendToServer(new ToggleAllStatsPayload(true));
        assertEquals(speed, player.getAttributeValue(SPEED), 1e-9);
        assertEquals(21.0F, player.getMaxHealth(), 1e-6);
        assertFalse(BadgeManager.get(player).isStatEnabled(PLAINS));

        // A second enable while already enabled must leave the same BadgeData object in the client
        // store, so the store is not replaced.
        BadgeData synced = ClientBadgeStore.get();
        PacketDistributor.sendToServer(new ToggleAllStatsPayload(true));
        assertSame(synced, ClientBadgeStore.get());
    }

    @Test
    void secondWindGivesSpeedStopsHungerAndCoolsDown() {
        // Without the legendary_explorer milestone the ability does nothing and sends no message.
        PacketDistributor.sendToServer(new ActivateAbilityPayload("second_wind"));
        assertNull(lastActionBar());

        BadgeManager.get(player).markReached("legendary_explorer");
        PacketDistributor.sendToServer(new ActivateAbilityPayload("second_wind"));
        assertEquals("Second Wind activated!", lastActionBar());
        // Expected: Speed II (amplifier 1) for 200 ticks, plus a beacon-activate sound in the
        // overworld.
        MobEffectInstance speed = player.getEffect(MobEffects.MOVEMENT_SPEED);
        assertEquals(1, speed.getAmplifier());
        assertEquals(200, speed.getDuration());
        assertTrue(server.overworld().sounds.stream().anyMatch(sound -> sound.sound() == SoundEvents.BEACON_ACTIVATE));

        // Moving 30 blocks in a tick adds exhaustion, as the same move after the effect shows
        // below; while the ability is active it stays at 0.
        player.moveTo(player.getX() + 30, player.getY(), player.getZ());
        ticks(1);
        assertEquals(0.0F, player.getFoodData().getExhaustionLevel());

        // After 1 + 99 = 100 ticks the reply says 25 s (500 ticks) remain, which puts the cooldown
        // at 600 ticks, so this attempt is refused.
        ticks(99);
        PacketDistributor.sendToServer(new ActivateAbilityPayload("second_wind"));
        assertEquals("Ready again in 25 s", lastActionBar());

        // At 200 ticks the speed effect has run out, and the same move now adds exhaustion again.
        ticks(100);
        assertNull(player.getEffect(MobEffects.MOVEMENT_SPEED));
        player.moveTo(player.getX() + 30, player.getY(), player.getZ());
        ticks(1);
        assertTrue(player.getFoodData().getExhaustionLevel() > 0.0F);

        // 201 + 399 = 600 ticks after the first use, exactly when the cooldown ends, so the
        // ability activates again.
        ticks(399);
        PacketDistributor.sendToServer(new ActivateAbilityPayload("second_wind"));
        assertEquals("Second Wind activated!", lastActionBar());
    }

    @Test
    void featherStepCancelsFallDamageAndTogglesGliding() {
        // master_explorer unlocks feather_step. Its first use cancels fall damage: causeFallDamage
        // returns false and health stays at 20.
        BadgeManager.get(player).markReached("master_explorer");
        PacketDistributor.sendToServer(new ActivateAbilityPayload("feather_step"));
        assertEquals("Feather Step activated!", lastActionBar());
        assertFalse(player.causeFallDamage(20, 1));
        assertEquals(20.0F, player.getHealth());

        // Fifty ticks in, a second use switches gliding on with Slow Falling for 150 ticks, and a
        // third use turns it off and removes the effect.
        ticks(50);
        PacketDistributor.sendToServer(new ActivateAbilityPayload("feather_step"));
        assertEquals("Gliding on", lastActionBar());
        assertEquals(150, player.getEffect(MobEffects.SLOW_FALLING).getDuration());
        PacketDistributor.sendToServer(new ActivateAbilityPayload("feather_step"));
        assertEquals("Gliding off", lastActionBar());
        assertNull(player.getEffect(MobEffects.SLOW_FALLING));

        // An unknown ability name sends no message, so the count stays at the three messages
        // already shown.
        PacketDistributor.sendToServer(new ActivateAbilityPayload("warp"));
        assertEquals(3, player.actionBar.size());

        // After 50 + 150 = 200 ticks the protection is over: a 20-block fall at multiplier 1 deals
        // 20 - 3 = 17 damage and leaves 3 health.
        ticks(150);
        assertTrue(player.causeFallDamage(20, 1));
        assertEquals(3.0F, player.getHealth());
        // The full message log shows that neither the unknown ability nor the fall added
        // action-bar text.
        assertEquals(List.of("Feather Step activated!", "Gliding on", "Gliding off"),
                player.actionBar.stream().map(Component::getString).toList());
    }
}
