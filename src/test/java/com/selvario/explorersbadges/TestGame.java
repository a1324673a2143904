package com.selvario.explorersbadges;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Loads the mod on a game folder of the test's own and runs a server whose biomes lie in strips. */
public final class TestGame {

    /** Width of each biome strip; the strips start at x = STRIP_START, and west of it is the_void. */
    public static final int STRIP = 100;
    public static final int STRIP_START = 1000;

    private TestGame() {
    }

    public static void load(Path gameDir, Dist dist) throws Exception {
        // Set before loading, so the config folder and saves land under this game folder, not the
        // shared one.
        System.setProperty("neoforge.gameDir", gameDir.toString());
        ModLoader.load(dist);
    }

    /** Loads the mod with this config file in place of the template. */
    public static void load(Path gameDir, Dist dist, String toml) throws Exception {
        // This path must match the one the mod reads. Writing the file before load makes the
        // loader use it instead of writing the template.
        Path file = gameDir.resolve("config/Explorer's Badges/explorer_badges_config.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, toml);
        load(gameDir, dist);
    }

    /** A started server whose biome at x is strips[(x - STRIP_START) / STRIP], surface at y = 64. */
    public static MinecraftServer server(List<String> strips) throws IOException {
        // The fixed seed makes every run produce the same world.
        MinecraftServer server = new MinecraftServer("world", 1L, pos -> stripAt(strips, pos), (x, z) -> 64);
        server.start();
        return server;
    }

    private static ResourceLocation stripAt(List<String> strips, BlockPos pos) {
        // floorDiv maps x = 999 to -1, and any index outside the list becomes the_void.
        int index = Math.floorDiv(pos.getX() - STRIP_START, STRIP);
        return ResourceLocation.parse(index >= 0 && index < strips.size() ? strips.get(index) : "the_void");
    }

    /** The local client joins the server as Alex. */
    public static ServerPlayer join(MinecraftServer server) throws IOException {
        return Minecraft.getInstance().connect(server, "Alex");
    }

    /** Moves the player into a strip and lets one tick pass. */
    public static void walk(MinecraftServer server, ServerPlayer player, List<String> strips, String biome) {
        // indexOf is -1 for a biome not in the list, which puts the player at x = 950, in
        // the_void. Otherwise it is the strip's middle, e.g. index 2 gives x = 1250.
        player.moveTo(STRIP_START + strips.indexOf(biome) * STRIP + STRIP / 2.0, 65, 0);
        // One tick lets the tick handler discover the biome the player now stands in.
        server.tick();
    }
}
