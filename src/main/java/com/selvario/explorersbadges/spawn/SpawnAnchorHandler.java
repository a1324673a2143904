package com.selvario.explorersbadges.spawn;

import com.selvario.explorersbadges.ExplorersBadges;
import com.selvario.explorersbadges.config.BadgeDefinition;
import com.selvario.explorersbadges.config.ConfigLoader;
import com.selvario.explorersbadges.config.Tier;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * On the very first server start of a world, picks one Common Overworld biome at random
 * and moves world spawn to the surface of the nearest spot of it. Ocean biomes are left
 * out of the pool. Touches nothing on worlds that already have progress.
 */
@EventBusSubscriber(modid = ExplorersBadges.MOD_ID)
public final class SpawnAnchorHandler {

    // How far from the original spawn the biome search reaches.
    private static final int SEARCH_RADIUS = 2000;

    /** Ocean biomes - excluded from the Common pool so the spawn is on land. */
    private static final Set<String> NO_SPAWN_BIOMES = Set.of(
            "ocean", "deep_ocean", "warm_ocean", "cold_ocean", "deep_cold_ocean", "lukewarm_ocean",
            "deep_lukewarm_ocean", "frozen_ocean", "deep_frozen_ocean");

    // Sampling resolution of the biome search.
    private static final int HORIZONTAL_STEP = 32;
    private static final int VERTICAL_STEP = 64;

    private SpawnAnchorHandler() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        ServerLevel overworld = event.getServer().overworld();
        SpawnAnchorData state = overworld.getDataStorage()
                .computeIfAbsent(SpawnAnchorData.FACTORY, SpawnAnchorData.FILE_ID);
        if (state.isAnchored()) {
            return;
        }
        // Game time is zero only on a brand-new world; any later start is treated as an existing
        // world and gets no spawn change.
        if (overworld.getGameTime() > 0) {
            // An existing world: never move its spawn out from under the player.
            ExplorersBadges.LOGGER.info("Existing world detected; leaving its spawn untouched");
            // Each path out of this method marks the world anchored, failures included, so the
            // random pick is never retried on a later start.
            state.markAnchored();
            return;
        }

        List<ResourceKey<Biome>> pool = commonOverworldBiomes();
        if (pool.isEmpty()) {
            ExplorersBadges.LOGGER.warn("No Common Overworld biomes in the config; leaving the vanilla spawn untouched");
            state.markAnchored();
            return;
        }
        // The biome is drawn from the world's random source, so two starts of the same world could
        // choose different biomes; the saved flag keeps this from happening twice.
        ResourceKey<Biome> target = pool.get(overworld.getRandom().nextInt(pool.size()));
        BlockPos origin = overworld.getSharedSpawnPos();
        // The search samples every 32 blocks horizontally and 64 vertically, out to 2000 blocks; a
        // small patch of biome can fall between samples and not be found.
        Pair<BlockPos, Holder<Biome>> found = overworld.findClosestBiome3d(
                holder -> holder.is(target), origin, SEARCH_RADIUS, HORIZONTAL_STEP, VERTICAL_STEP);
        if (found == null) {
            ExplorersBadges.LOGGER.warn("Could not find '{}' within {} blocks of spawn; keeping the original spawn",
                    target.location(), SEARCH_RADIUS);
        } else {
            BlockPos surface = surfaceAt(overworld, found.getFirst());
            if (surface == null) {
                ExplorersBadges.LOGGER.warn("Could not resolve the surface in '{}'; keeping the original spawn",
                        target.location());
            } else {
                // The current spawn angle is passed back unchanged, so only the position moves.
                overworld.setDefaultSpawnPos(surface, overworld.getLevelData().getSpawnAngle());
                ExplorersBadges.LOGGER.info("Spawn anchored in '{}' ({}, {}, {}) - picked from {} candidates",
                        target.location(), surface.getX(), surface.getY(), surface.getZ(), pool.size());
            }
        }
        state.markAnchored();
    }

    /** One block above the motion-blocking (non-leaf) heightmap in the block column, or null if none. */
    @Nullable
    private static BlockPos surfaceAt(ServerLevel level, BlockPos pos) {
        // Passing true for the load flag forces the chunk to generate fully, so the heightmap is
        // filled in before it is read.
        ChunkAccess chunk = level.getChunk(
                SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getZ()),
                ChunkStatus.FULL, true);
        if (chunk == null) {
            return null;
        }
        int y = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.getX(), pos.getZ()) + 1;
        // A height at or below the minimum build height means the column has no solid surface, and
        // null is returned.
        return y <= level.getMinBuildHeight() ? null : new BlockPos(pos.getX(), y, pos.getZ());
    }

    /** The Common tier's overworld biomes, as resource keys ready for the biome search. */
    private static List<ResourceKey<Biome>> commonOverworldBiomes() {
        List<ResourceKey<Biome>> pool = new ArrayList<>();
        for (BadgeDefinition badge : ConfigLoader.get().badgesOf(Tier.COMMON)) {
            // Only overworld biomes outside the ocean family are spawn candidates.
            if ("overworld".equals(badge.dimension()) && !NO_SPAWN_BIOMES.contains(badge.biomeId().getPath())) {
                pool.add(ResourceKey.create(Registries.BIOME, badge.biomeId()));
            }
        }
        return pool;
    }
}
