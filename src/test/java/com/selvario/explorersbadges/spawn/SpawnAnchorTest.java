/*
 * Checks that a new world's spawn is moved onto the nearest Common-tier land biome and then pinned
 * by a saved anchor flag. Each test loads a small config and starts a server on an ocean world
 * with one raised patch of a chosen biome. The flag is read back from the overworld's data storage
 * through SpawnAnchorData. The tests cover the first move, the flag surviving a restart, a played
 * world that lacks the flag, no Common land biome in the pool, and none present in the world.
 */
package com.selvario.explorersbadges.spawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvario.explorersbadges.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;

class SpawnAnchorTest {

    /** Common: plains (land) and ocean (left out of the pool); forest is Rare. */
    private static final String CONFIG = """
            [tiers]
            Common = 10
            Rare = 30
            [categories]
            speed = "minecraft:generic.movement_speed"
            [biomes.plains]
            tier = "Common"
            dimension = "overworld"
            category = "speed"
            [biomes.ocean]
            tier = "Common"
            dimension = "overworld"
            category = "speed"
            [biomes.forest]
            tier = "Rare"
            dimension = "overworld"
            category = "speed"
            """;
    /**
     * One above the ocean surface height of 50 that start gives at the origin.
     */
    private static final BlockPos ORIGINAL_SPAWN = new BlockPos(0, 51, 0);

    @TempDir
    Path gameDir;

    /** Ocean everywhere (surface y 50) but a patch of the given biome at x 300..399, z -100..-1 (surface y 70). */
    private static MinecraftServer start(String patch) throws Exception {
        // A world named "world" with seed 7. The biome function answers per block position and the
        // height function per column.
        MinecraftServer server = new MinecraftServer("world", 7L,
                pos -> ResourceLocation.withDefaultNamespace(inPatch(pos.getX(), pos.getZ()) ? patch : "ocean"),
                (x, z) -> inPatch(x, z) ? 70 : 50);
        server.start();
        return server;
    }

    private static boolean inPatch(int x, int z) {
        return x >= 300 && x < 400 && z >= -100 && z < 0;
    }

    private static boolean anchored(MinecraftServer server) {
        // Looks up the anchor record by the same FACTORY and FILE_ID the mod uses for it.
        return server.overworld().getDataStorage().computeIfAbsent(SpawnAnchorData.FACTORY, SpawnAnchorData.FILE_ID).isAnchored();
    }

    @Test
    void aNewWorldSpawnsOnTheNearestCommonLandBiomeOnce() throws Exception {
        TestGame.load(gameDir, Dist.DEDICATED_SERVER, CONFIG);
        MinecraftServer server = start("plains");
        // The new spawn lies inside the plains patch (x 300..399, z -100..-1), one block above its
        // surface height of 70.
        assertEquals(new BlockPos(320, 71, -32), server.overworld().getSharedSpawnPos());
        server.stop();

        // Same world, game time still 0, the plains moved: only the saved flag keeps the spawn.
        MinecraftServer again = new MinecraftServer("world", 7L, pos -> ResourceLocation.withDefaultNamespace("plains"), (x, z) -> 90);
        again.start();
        assertEquals(new BlockPos(320, 71, -32), again.overworld().getSharedSpawnPos());
    }

    @Test
    void anExistingWorldKeepsItsSpawnAndIsMarkedAnchored() throws Exception {
        TestGame.load(gameDir, Dist.DEDICATED_SERVER, CONFIG);
        // Forest is Rare, so this start gives no candidate. The tick, the stop and the deleted
        // flag file leave a world that has been run but carries no anchor flag. The next start
        // must then keep the old spawn despite the plains patch, and set the flag.
        MinecraftServer server = start("forest");
        server.tick();
        server.stop();
        Files.delete(gameDir.resolve("saves/world/data/" + SpawnAnchorData.FILE_ID + ".json"));

        MinecraftServer again = start("plains");
        assertEquals(ORIGINAL_SPAWN, again.overworld().getSharedSpawnPos());
        assertTrue(anchored(again));
    }

    @Test
    void noCandidateOrNoBiomeInRangeKeepsTheSpawn() throws Exception {
        // Makes plains Rare, so the only Common biome left is ocean, which is excluded from the
        // pool, and no candidate exists at all.
        TestGame.load(gameDir, Dist.DEDICATED_SERVER, CONFIG.replace("""
                [biomes.plains]
                tier = "Common\"""", """
                [biomes.plains]
                tier = "Rare\""""));
        MinecraftServer noPool = start("plains");
        assertEquals(ORIGINAL_SPAWN, noPool.overworld().getSharedSpawnPos());
        assertTrue(anchored(noPool));

        // A fresh game directory with the original config: plains is a candidate, but this world
        // holds only ocean and forest, so nothing is found and the spawn stays.
        TestGame.load(gameDir.resolve("other"), Dist.DEDICATED_SERVER, CONFIG);
        MinecraftServer notFound = start("forest");
        assertEquals(ORIGINAL_SPAWN, notFound.overworld().getSharedSpawnPos());
        assertTrue(anchored(notFound));
    }
}
