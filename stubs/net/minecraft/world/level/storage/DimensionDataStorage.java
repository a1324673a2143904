// Stand-in for Minecraft 1.21.1's DimensionDataStorage: saved data kept as files in the world's data folder.
package net.minecraft.world.level.storage;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private static final Gson GSON = new Gson();
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };

    private final Path folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** The data saved under this name, read back through the factory, or a new one. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            // Reads name.json through Gson, unlike Minecraft, which keeps compressed NBT in
            // name.dat and runs the factory's data fixer.
            Path file = folder.resolve(key + ".json");
            if (!Files.exists(file)) {
                return factory.constructor().get();
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                return factory.deserializer().apply(GSON.fromJson(reader, CompoundTag.class), REGISTRIES);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every dirty entry. */
    public void save() throws IOException {
        Files.createDirectories(folder);
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            if (entry.getValue().isDirty()) {
                try (Writer writer = Files.newBufferedWriter(folder.resolve(entry.getKey() + ".json"))) {
                    GSON.toJson(entry.getValue().save(new CompoundTag(), REGISTRIES), writer);
                }
                entry.getValue().setDirty(false);
            }
        }
    }
}
