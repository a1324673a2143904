// Stand-in for NeoForge's AdvancementProvider: writes each saved advancement to data/<namespace>/advancement/<path>.json.
package net.neoforged.neoforge.common.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class AdvancementProvider implements DataProvider {

    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final ExistingFileHelper existingFileHelper;
    private final List<AdvancementGenerator> generators;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                               ExistingFileHelper existingFileHelper, List<AdvancementGenerator> generators) {
        this.output = output;
        this.registries = registries;
        this.existingFileHelper = existingFileHelper;
        this.generators = generators;
    }

    @Override
    public void run() throws IOException {
        List<AdvancementHolder> saved = new ArrayList<>();
        for (AdvancementGenerator generator : generators) {
            // Duplicates are kept, so a later advancement with the same id overwrites the earlier
            // file, where Minecraft throws on a repeated id.
            generator.generate(registries.join(), saved::add, existingFileHelper);
        }
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        for (AdvancementHolder holder : saved) {
            Path file = output.getOutputFolder().resolve("data").resolve(holder.id().getNamespace())
                    .resolve("advancement").resolve(holder.id().getPath() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, gson.toJson(holder.value().toJson()));
        }
    }

    public interface AdvancementGenerator {

        void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver, ExistingFileHelper existingFileHelper);
    }
}
