// Stand-in for Minecraft 1.21.1's MinecraftServer: one overworld saved under <game dir>/saves, its players and advancements.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public class MinecraftServer {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Path world;
    private final long seed;
    private final Function<BlockPos, ResourceLocation> biomes;
    private final IntBinaryOperator surface;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, PlayerAdvancements> progress = new HashMap<>();
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();
    private ServerLevel overworld;

    /**
     * @param biomes the biome at each position
     * @param surface the y of the top block of each (x, z) column
     */
    public MinecraftServer(String worldName, long seed, Function<BlockPos, ResourceLocation> biomes,
                           IntBinaryOperator surface) {
        // Saves are JSON files under this folder (level.json, playerdata/<uuid>.json), whereas
        // Minecraft stores NBT in level.dat and playerdata/<uuid>.dat.
        this.world = FMLPaths.GAMEDIR.get().resolve("saves").resolve(worldName);
        this.seed = seed;
        this.biomes = biomes;
        this.surface = surface;
    }

    /** Loads the world (new: game time 0, spawn above the origin) and the advancements, then posts ServerStartedEvent. */
    public void start() throws IOException {
        Path levelFile = world.resolve("level.json");
        // A new world spawns right above the origin's surface, where Minecraft searches for a
        // suitable spawn spot.
        LevelData levelData = new LevelData(new BlockPos(0, surface.applyAsInt(0, 0) + 1, 0));
        if (Files.exists(levelFile)) {
            try (Reader reader = Files.newBufferedReader(levelFile)) {
                levelData = GSON.fromJson(reader, LevelData.class);
            }
        }
        overworld = new ServerLevel(levelData, seed, biomes, surface, new DimensionDataStorage(world.resolve("data")));
        for (Path root : ModLoader.modRoots()) {
            loadAdvancements(root.resolve("data"));
        }
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Reads data/<namespace>/advancement/<path>.json. */
    private void loadAdvancements(Path data) throws IOException {
        if (!Files.isDirectory(data)) {
            return;
        }
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                Path relative = data.relativize(file);
                if (relative.getNameCount() > 2 && relative.getName(1).toString().equals("advancement")) {
                    String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(relative.getName(0).toString(),
                            path.substring(0, path.length() - ".json".length()));
                    try (Reader reader = Files.newBufferedReader(file)) {
                        advancements.put(id, new AdvancementHolder(id, Advancement.fromJson(GSON.fromJson(reader, JsonObject.class))));
                    }
                }
            }
        }
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Returns the holders themselves, where Minecraft's getAdvancements gives a
     * ServerAdvancementManager.
     */
    public Collection<AdvancementHolder> getAdvancements() {
        return advancements.values();
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return progress.computeIfAbsent(player.getUUID(), uuid -> new PlayerAdvancements(this));
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public void tick() {
        overworld.tick();
        new ArrayList<>(players.values()).forEach(ServerPlayer::tick);
    }

    /** A player joins at the spawn, with the attachments saved at its last logout. */
    public ServerPlayer login(UUID uuid, String name) throws IOException {
        // Every login starts at the spawn block's centre, where Minecraft puts a returning player
        // back where it logged out.
        ServerPlayer player = atSpawn(new ServerPlayer(this, uuid, name));
        Path file = playerFile(uuid);
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                player.readAttachments(GSON.fromJson(reader, Map.class));
            }
        }
        players.put(uuid, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) throws IOException {
        Files.createDirectories(playerFile(player.getUUID()).getParent());
        try (Writer writer = Files.newBufferedWriter(playerFile(player.getUUID()))) {
            // Only attachments with a serializer are saved, not the position, health, effects or
            // other player data that Minecraft saves.
            GSON.toJson(player.writeAttachments(false), writer);
        }
        players.remove(player.getUUID());
    }

    /** The dead player comes back as a new player object, keeping the attachments copied on death. */
    public ServerPlayer respawn(ServerPlayer dead) {
        // Always respawns at the world spawn, ignoring any bed or respawn point that Minecraft
        // would use.
        ServerPlayer player = atSpawn(new ServerPlayer(this, dead.getUUID(), dead.getScoreboardName()));
        player.readAttachments(dead.writeAttachments(true));
        players.put(player.getUUID(), player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** Logs every player out and saves the world and its dirty saved data. */
    public void stop() throws IOException {
        for (ServerPlayer player : new ArrayList<>(players.values())) {
            logout(player);
        }
        Files.createDirectories(world);
        try (Writer writer = Files.newBufferedWriter(world.resolve("level.json"))) {
            GSON.toJson(overworld.getLevelData(), writer);
        }
        overworld.getDataStorage().save();
    }

    private ServerPlayer atSpawn(ServerPlayer player) {
        BlockPos spawn = overworld.getSharedSpawnPos();
        player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        return player;
    }

    private Path playerFile(UUID uuid) {
        return world.resolve("playerdata").resolve(uuid + ".json");
    }
}
