// Stand-in for Minecraft 1.21.1's CompoundTag: named values of saved data.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {

    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    /** False when the key is missing or holds no boolean. */
    public boolean getBoolean(String key) {
        return tags.get(key) instanceof Boolean value && value;
    }
}
