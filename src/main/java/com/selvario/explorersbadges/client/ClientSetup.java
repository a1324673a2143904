/*
 * Registers a key that opens the badge screen and one key per activated ability, then polls these
 * keys on each tick of the local player. Each press of the screen key opens a new BadgeMainScreen.
 * Each ability press sends an ActivateAbilityPayload carrying that ability's key to the server.
 * Logging out resets ClientBadgeStore.
 */
package com.selvario.explorersbadges.client;

import com.selvario.explorersbadges.ExplorersBadges;
import com.selvario.explorersbadges.ability.Ability;
import com.selvario.explorersbadges.network.ActivateAbilityPayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client-only wiring: keys and per-tick input polling. */
@EventBusSubscriber(modid = ExplorersBadges.MOD_ID, value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * The IN_GAME conflict context limits this key to gameplay with no screen open, and its
     * default is B.
     */
    public static final KeyMapping OPEN_BADGES = new KeyMapping(
            "key.explorersbadges.open",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_B,
            "key.categories.explorersbadges"
    );

    /** One key per activated ability. */
    private static final Map<Ability, KeyMapping> ABILITY_KEYS = new EnumMap<>(Map.of(
            Ability.SECOND_WIND,
            abilityKey(Ability.SECOND_WIND, InputConstants.KEY_G),
            Ability.FEATHER_STEP,
            abilityKey(Ability.FEATHER_STEP, InputConstants.KEY_H)
    ));

    private ClientSetup() {
    }

    /**
     * The mapping name is built from the ability key, so each ability is labelled by the lang
     * entry "key.explorersbadges.ability." plus its key.
     */
    private static KeyMapping abilityKey(Ability ability, int default_keycode) {
        return new KeyMapping(
                "key.explorersbadges.ability." + ability.key(),
                KeyConflictContext.IN_GAME,
                InputConstants.Type.KEYSYM,
                default_keycode,
                "key.categories.explorersbadges"
        );
    }

    /** Listens on the mod bus, where ExplorersBadges registers it on a client. */
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN_BADGES);
        // Ability keys are registered in EnumMap order, which follows the declaration order of
        // Ability.
        ABILITY_KEYS.values().forEach(event::register);
    }

    /**
     * Polls the keys for the local player: opens the badge screen, and sends an
     * {@link ActivateAbilityPayload} to the server for each ability key press.
     */
    @SubscribeEvent
    public static void onClientTick(PlayerTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Player tick events also fire for other players in the client world, so only the local
        // player's own tick is handled.
        if (minecraft.player == null || event.getEntity() != minecraft.player) {
            return;
        }
        // Draining consumeClick handles every press queued since the last tick, and each extra
        // press just replaces the screen with a fresh one.
        while (OPEN_BADGES.consumeClick()) {
            minecraft.setScreen(new BadgeMainScreen());
        }
        ABILITY_KEYS.forEach((ability, key) -> {
            while (key.consumeClick()) {
                // One packet is sent per queued press, so two presses within a tick send two
                // activation requests.
                PacketDistributor.sendToServer(new ActivateAbilityPayload(ability.key()));
            }
        });
    }

    /** Leaving a world forgets its badges. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without this reset, badges from the world just left would still be shown after logging
        // out.
        ClientBadgeStore.clear();
    }
}
