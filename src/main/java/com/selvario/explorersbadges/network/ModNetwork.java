/*
 * Binds each payload record to its handler when NeoForge collects payload registrations. One
 * payload travels to the client and hands the received data to ClientBadgeStore. Three travel to
 * the server and call into BadgeManager or AbilityManager. Each handler defers its body with
 * enqueueWork, so it runs on the main thread instead of the network thread.
 */
package com.selvario.explorersbadges.network;

import com.selvario.explorersbadges.ExplorersBadges;
import com.selvario.explorersbadges.ability.Ability;
import com.selvario.explorersbadges.ability.AbilityManager;
import com.selvario.explorersbadges.badge.BadgeManager;
import com.selvario.explorersbadges.client.ClientBadgeStore;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

// Registers the mod's payloads and their handlers. Server-bound handlers act only
// when the sender is a ServerPlayer; the client-bound handler updates ClientBadgeStore.
@EventBusSubscriber(modid = ExplorersBadges.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public final class ModNetwork {

    /**
     * Version handed to the registrar for all four payloads below; change it whenever any of their
     * wire formats change.
     */
    private static final String PROTOCOL_VERSION = "1";

    private ModNetwork() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        registrar.playToClient(
                SyncBadgesPayload.TYPE,
                SyncBadgesPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> ClientBadgeStore.set(payload.data())));

        registrar.playToServer(
                ToggleBadgeStatPayload.TYPE,
                ToggleBadgeStatPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // A context whose player is not a ServerPlayer is skipped, so BadgeManager
                    // only ever receives a server-side player.
                    if (context.player() instanceof ServerPlayer player) {
                        BadgeManager.setStatEnabled(player, payload.biomeId(), payload.enabled());
                    }
                }));

        registrar.playToServer(
                ActivateAbilityPayload.TYPE,
                ActivateAbilityPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // fromKey yields null for a key it does not know; such a request is dropped
                    // and nothing is sent back.
                    Ability ability = Ability.fromKey(payload.abilityKey());
                    if (ability != null && context.player() instanceof ServerPlayer player) {
                        AbilityManager.activate(player, ability);
                    }
                }));

        // Unlike the per-biome toggle above, this payload carries only the flag and no biome id.
        registrar.playToServer(
                ToggleAllStatsPayload.TYPE,
                ToggleAllStatsPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    if (context.player() instanceof ServerPlayer player) {
                        BadgeManager.setAllStatsEnabled(player, payload.enabled());
                    }
                }));
    }
}
