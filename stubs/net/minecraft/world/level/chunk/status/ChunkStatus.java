// Stand-in for Minecraft 1.21.1's ChunkStatus: the stand-in's chunks are always full.
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {

    public static final ChunkStatus FULL = new ChunkStatus();

    private ChunkStatus() {
    }
}
