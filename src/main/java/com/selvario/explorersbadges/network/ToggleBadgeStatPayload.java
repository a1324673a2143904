/*
 * A two-field record decoded in the order the codec below gives. ModNetwork passes both fields to
 * BadgeManager.setStatEnabled, and only for a ServerPlayer sender.
 */
package com.selvario.explorersbadges.network;

import com.selvario.explorersbadges.ExplorersBadges;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

// Client -> server. Sets whether the stat effect of the badge for this biome is enabled.
public record ToggleBadgeStatPayload(ResourceLocation biomeId, boolean enabled) implements CustomPacketPayload {

    public static final Type<ToggleBadgeStatPayload> TYPE =
            new Type<>(ExplorersBadges.id("toggle_badge_stat"));

    /**
     * The biome id is written first and the flag second; swapping these pairs changes the wire
     * format, so client and server must share the same codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleBadgeStatPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, ToggleBadgeStatPayload::biomeId,
                    ByteBufCodecs.BOOL, ToggleBadgeStatPayload::enabled,
                    ToggleBadgeStatPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
