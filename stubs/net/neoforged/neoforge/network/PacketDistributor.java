// Stand-in for NeoForge's PacketDistributor: payloads between the stand-in client and the server it is connected to.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {
    }

    /** Reaches the client when it plays as this player; no other client is modelled. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(player.getUUID())) {
            PayloadRegistrar.deliver(payload, true, client);
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().serverPlayer();
        if (sender != null) {
            PayloadRegistrar.deliver(payload, false, sender);
        }
    }
}
