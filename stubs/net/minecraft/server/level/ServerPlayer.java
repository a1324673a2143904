// Stand-in for Minecraft 1.21.1's ServerPlayer: a player on the server, ticked with the level.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerPlayer extends Player {

    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, UUID uuid, String name) {
        super(server.overworld(), uuid, name);
        this.server = server;
    }

    public void tick() {
        tickEffects();
        getFoodData().tick();
        // Only Post is posted; NeoForge also posts PlayerTickEvent.Pre before the player's tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    public PlayerAdvancements getAdvancements() {
        return server.getPlayerAdvancements(this);
    }
}
