// Stand-in for Minecraft 1.21.1's ChunkAccess: a chunk's heightmap, read from the run's surface heights.
package net.minecraft.world.level.chunk;

import java.util.function.IntBinaryOperator;

import net.minecraft.world.level.levelgen.Heightmap;

public class ChunkAccess {

    private final IntBinaryOperator surface;

    public ChunkAccess(IntBinaryOperator surface) {
        this.surface = surface;
    }

    /** The y of the top block of the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The type is ignored here.
        return surface.applyAsInt(x, z);
    }
}
