/*
 * A single-flag record sent from client to server; ModNetwork's handler applies it only when the
 * sender is a ServerPlayer.
 */
package com.selvario.explorersbadges.network;

import com.selvario.explorersbadges.ExplorersBadges;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Client requests the "all stat effects" switch be set to the given value.
public record ToggleAllStatsPayload(boolean enabled) implements CustomPacketPayload {

    public static final Type<ToggleAllStatsPayload> TYPE =
            new Type<>(ExplorersBadges.id("toggle_all_stats"));

    /**
     * The wire form is one BOOL value, and decoding rebuilds the record through its constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleAllStatsPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ToggleAllStatsPayload::enabled,
                    ToggleAllStatsPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
