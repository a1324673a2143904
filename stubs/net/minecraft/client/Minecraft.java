// Stand-in for Minecraft 1.21.1's Minecraft client: the local player, the open screen, key presses and client ticks.
package net.minecraft.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    /** The key mappings registered at load. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    /** The window's GUI-scaled size. */
    public int guiWidth = 427;
    public int guiHeight = 240;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    @Nullable
    private MinecraftServer server;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * The old screen gets no removed() call, and null stays null, unlike vanilla.
     */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    /** Joins a server as the named player, who becomes the local player. */
    public ServerPlayer connect(MinecraftServer server, String name) throws IOException {
        this.server = server;
        UUID uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        player = new LocalPlayer(uuid, name);
        return server.login(uuid, name);
    }

    public void disconnect() throws IOException {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.logout(server.getPlayer(player.getUUID()));
        player = null;
        screen = null;
        server = null;
    }

    /** The local player's counterpart on the server it is connected to, or null. */
    @Nullable
    public ServerPlayer serverPlayer() {
        return server == null || player == null ? null : server.getPlayer(player.getUUID());
    }

    public void pressKey(int keyCode) {
        keyMappings.stream().filter(key -> key.getKeyCode() == keyCode).forEach(KeyMapping::click);
    }

    /**
     * Posts only the local player's tick event; vanilla ticks the whole client.
     */
    public void tick() {
        if (player != null) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }
}
