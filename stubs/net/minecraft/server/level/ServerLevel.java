// Stand-in for Minecraft 1.21.1's ServerLevel: the overworld, its biomes and surface heights from the run's layout.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;

public class ServerLevel {

    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int MAX_BUILD_HEIGHT = 320;

    /** The sounds played, for a run to read. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    private final Map<ResourceLocation, Holder<Biome>> biomeHolders = new HashMap<>();
    private final LevelData levelData;
    private final Function<BlockPos, ResourceLocation> biomes;
    private final IntBinaryOperator surface;
    private final RandomSource random;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(LevelData levelData, long seed, Function<BlockPos, ResourceLocation> biomes,
                       IntBinaryOperator surface, DimensionDataStorage dataStorage) {
        this.levelData = levelData;
        this.biomes = biomes;
        this.surface = surface;
        this.random = RandomSource.create(seed);
        this.dataStorage = dataStorage;
    }

    public void tick() {
        // Only advances game time; Minecraft's level tick also runs weather, entities, chunks and
        // more.
        levelData.setGameTime(levelData.getGameTime() + 1);
    }

    public long getGameTime() {
        return levelData.getGameTime();
    }

    public RandomSource getRandom() {
        return random;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public BlockPos getSharedSpawnPos() {
        return levelData.getSpawnPos();
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        levelData.setSpawn(pos, angle);
    }

    public int getMinBuildHeight() {
        return MIN_BUILD_HEIGHT;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Each biome id gets one holder of a new Biome, made on first use rather than taken from
        // the biome registry.
        return biomeHolders.computeIfAbsent(biomes.apply(pos),
                id -> new Holder.Reference<>(ResourceKey.create(Registries.BIOME, id), new Biome()));
    }

    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Builds a new chunk on each call from the surface function, ignoring the coordinates,
        // status and load flag.
        return new ChunkAccess(surface);
    }

    /**
     * Samples square rings around the origin, horizontalStep apart up to the radius, each column
     * from the bottom to the top of the world verticalStep apart; the nearest match of the first
     * ring that has one, or null.
     */
    @Nullable
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> predicate, BlockPos origin,
                                                            int radius, int horizontalStep, int verticalStep) {
        for (int ring = 0; ring <= radius; ring += horizontalStep) {
            Pair<BlockPos, Holder<Biome>> nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            for (int dx = -ring; dx <= ring; dx += horizontalStep) {
                for (int dz = -ring; dz <= ring; dz += horizontalStep) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring || Math.hypot(dx, dz) >= nearestDistance) {
                        continue;
                    }
                    for (int y = MIN_BUILD_HEIGHT; y < MAX_BUILD_HEIGHT; y += verticalStep) {
                        BlockPos pos = new BlockPos(origin.getX() + dx, y, origin.getZ() + dz);
                        Holder<Biome> biome = getBiome(pos);
                        if (predicate.test(biome)) {
                            nearest = Pair.of(pos, biome);
                            nearestDistance = Math.hypot(dx, dz);
                            break;
                        }
                    }
                }
            }
            if (nearest != null) {
                return nearest;
            }
        }
        return null;
    }

    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
                          float pitch) {
        // Records the sound instead of sending it to nearby players, and ignores except.
        sounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
