// Stand-in for Minecraft 1.21.1's LocalPlayer: the client's own player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {

    public LocalPlayer(UUID uuid, String name) {
        super(null, uuid, name);
    }
}
