// Stand-in for NeoForge's data run (runData): loads the mods, posts GatherDataEvent and runs the providers.
package net.neoforged.neoforge.data.loading;

import java.nio.file.Path;

import net.minecraft.data.DataGenerator;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class DatagenModLoader {

    private DatagenModLoader() {
    }

    /** Arguments: --output <folder>. */
    public static void main(String[] args) throws Exception {
        // The output is args[1]; options are not parsed.
        Path output = Path.of(args[1]);
        ModLoader.load(Dist.DEDICATED_SERVER);
        DataGenerator generator = new DataGenerator(output);
        ModLoader.postModEvent(new GatherDataEvent(generator));
        generator.run();
    }
}
