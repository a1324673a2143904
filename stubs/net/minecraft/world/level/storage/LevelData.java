// Stand-in for Minecraft 1.21.1's LevelData: game time and shared spawn, saved with the world.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public class LevelData {

    private long gameTime;
    private BlockPos spawnPos;
    private float spawnAngle;

    public LevelData(BlockPos spawnPos) {
        this.spawnPos = spawnPos;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public BlockPos getSpawnPos() {
        return spawnPos;
    }

    public float getSpawnAngle() {
        return spawnAngle;
    }

    public void setSpawn(BlockPos pos, float angle) {
        spawnPos = pos;
        spawnAngle = angle;
    }
}
