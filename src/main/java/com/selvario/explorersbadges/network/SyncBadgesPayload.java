/*
 * A one-field record whose wire form is exactly BadgeData.STREAM_CODEC's. ModNetwork registers it
 * as play-to-client only, so the client never sends it.
 */
package com.selvario.explorersbadges.network;

import com.selvario.explorersbadges.ExplorersBadges;
import com.selvario.explorersbadges.badge.BadgeData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Server -> client. Carries a player's badge state, which the client stores in ClientBadgeStore.
public record SyncBadgesPayload(BadgeData data) implements CustomPacketPayload {

    public static final Type<SyncBadgesPayload> TYPE =
            new Type<>(ExplorersBadges.id("sync_badges"));

    /**
     * composite encodes data() and rebuilds the record through its canonical constructor, so any
     * change to BadgeData's codec changes this packet too.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncBadgesPayload> STREAM_CODEC =
            StreamCodec.composite(
                    BadgeData.STREAM_CODEC, SyncBadgesPayload::data,
                    SyncBadgesPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
