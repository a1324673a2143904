// Stand-in for Minecraft 1.21.1's Language: the English texts of the loaded mods' lang files.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class Language {

    private static final Language INSTANCE = new Language();

    private final Map<String, String> texts = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Reads one assets/<modid>/lang/en_us.json file. */
    public void load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            Map<?, ?> entries = new Gson().fromJson(reader, Map.class);
            entries.forEach((key, text) -> texts.put((String) key, (String) text));
        }
    }

    /** The text of a key, or the key itself where no lang file has it. */
    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
