package com.selvario.explorersbadges.network;

import com.selvario.explorersbadges.ExplorersBadges;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

// Client asks the server to fire one of its abilities. Carries the ability's key;
// an unknown key is ignored by the server.
public record ActivateAbilityPayload(String abilityKey) implements CustomPacketPayload {

    /**
     * Channel id; it must match on client and server for the packet to be routed.
     */
    public static final Type<ActivateAbilityPayload> TYPE =
            new Type<>(ExplorersBadges.id("activate_ability"));

    /**
     * The key is sent as a UTF-8 string, and a key that is unknown to Ability.fromKey is dropped
     * by the handler.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ActivateAbilityPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, ActivateAbilityPayload::abilityKey,
                    ActivateAbilityPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
