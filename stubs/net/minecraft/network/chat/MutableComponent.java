// Stand-in for Minecraft 1.21.1's MutableComponent: a component with its style.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.EnumSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {

    private final String key;
    private final String text;
    private final Object[] args;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String key, String text, Object[] args) {
        this.key = key;
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        // Colours pile up in the set, so GOLD then RED keeps both, where Minecraft's style keeps
        // only the last colour.
        style.addAll(List.of(formats));
        return this;
    }

    public Set<ChatFormatting> getStyle() {
        return style;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(key, text, args);
        copy.style.addAll(style);
        return copy;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
        }
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            // String.format accepts every Java conversion, while Minecraft's translations accept
            // only %s and its numbered form.
            return String.format(Locale.ROOT, pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public JsonElement toJson() {
        // The style is left out of this JSON, which Minecraft writes as fields such as color and
        // bold.
        JsonObject json = new JsonObject();
        if (key == null) {
            json.addProperty("text", text);
            return json;
        }
        json.addProperty("translate", key);
        if (args.length > 0) {
            JsonArray with = new JsonArray();
            for (Object arg : args) {
                with.add(arg instanceof Component component ? component.toJson()
                        : arg instanceof Number number ? new JsonPrimitive(number) : new JsonPrimitive(String.valueOf(arg)));
            }
            json.add("with", with);
        }
        return json;
    }
}
