// Stand-in for Minecraft 1.21.1's Component: chat text, a literal or a translation key with arguments.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;

public interface Component {

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, null, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(null, text, new Object[0]);
    }

    /** The text as shown, translated through the loaded language files. */
    String getString();

    MutableComponent copy();

    /** The JSON form that advancement files hold. */
    JsonElement toJson();
}
