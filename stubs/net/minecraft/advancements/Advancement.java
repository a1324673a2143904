// Stand-in for Minecraft 1.21.1's Advancement: parent, display and criteria, with the JSON form of advancement files.
package net.minecraft.advancements;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display,
                          Map<String, Criterion<?>> criteria) {

    private static final Gson GSON = new Gson();

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        parent.ifPresent(id -> json.addProperty("parent", id.toString()));
        display.ifPresent(info -> {
            JsonObject shown = new JsonObject();
            JsonObject icon = new JsonObject();
            icon.addProperty("id", info.icon().asItem().id().toString());
            shown.add("icon", icon);
            shown.add("title", info.title().toJson());
            shown.add("description", info.description().toJson());
            shown.addProperty("frame", info.type().name().toLowerCase(Locale.ROOT));
            info.background().ifPresent(background -> shown.addProperty("background", background.toString()));
            shown.addProperty("show_toast", info.showToast());
            shown.addProperty("announce_to_chat", info.announceChat());
            shown.addProperty("hidden", info.hidden());
            json.add("display", shown);
        });
        JsonObject criteriaJson = new JsonObject();
        criteria.forEach((name, criterion) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("trigger", String.valueOf(BuiltInRegistries.TRIGGER_TYPES.getKey(criterion.trigger())));
            entry.add("conditions", GSON.toJsonTree(encode(criterion)));
            criteriaJson.add(name, entry);
        });
        json.add("criteria", criteriaJson);
        return json;
    }

    /** Reads the parent and the criteria, each decoded by the codec of the trigger registered under its id. */
    public static Advancement fromJson(JsonObject json) {
        Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject criterion = entry.getValue().getAsJsonObject();
            ResourceLocation triggerId = ResourceLocation.parse(criterion.get("trigger").getAsString());
            CriterionTrigger<?> trigger = BuiltInRegistries.TRIGGER_TYPES.get(triggerId);
            if (trigger == null) {
                throw new IllegalArgumentException("Unknown trigger " + triggerId);
            }
            JsonElement conditions = criterion.has("conditions") ? criterion.get("conditions") : new JsonObject();
            criteria.put(entry.getKey(), decode(trigger, GSON.fromJson(conditions, Object.class)));
        }
        // The display is not read back here, so it always comes out empty, while Minecraft's
        // advancement codec decodes the display object too.
        return new Advancement(Optional.ofNullable(json.get("parent")).map(parent -> ResourceLocation.parse(parent.getAsString())),
                Optional.empty(), criteria);
    }

    private static <T> Object encode(Criterion<T> criterion) {
        return criterion.trigger().codec().encode(criterion.triggerInstance());
    }

    private static <T> Criterion<T> decode(CriterionTrigger<T> trigger, Object conditions) {
        return new Criterion<>(trigger, trigger.codec().decode(conditions));
    }

    public record DisplayInfo(ItemLike icon, Component title, Component description,
                              Optional<ResourceLocation> background, AdvancementType type, boolean showToast,
                              boolean announceChat, boolean hidden) {
    }

    public static final class Builder {

        private Optional<ResourceLocation> parent = Optional.empty();
        private Optional<DisplayInfo> display = Optional.empty();
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

        public static Builder advancement() {
            return new Builder();
        }

        public Builder parent(AdvancementHolder parent) {
            this.parent = Optional.of(parent.id());
            return this;
        }

        public Builder display(ItemLike icon, Component title, Component description, @Nullable ResourceLocation background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            display = Optional.of(new DisplayInfo(icon, title, description, Optional.ofNullable(background), type,
                    showToast, announceChat, hidden));
            return this;
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            criteria.put(name, criterion);
            return this;
        }

        /**
         * The helper goes unused, so no check is made that the parent advancement exists, a check
         * NeoForge's version of this method makes.
         */
        public AdvancementHolder save(Consumer<AdvancementHolder> saver, ResourceLocation id, ExistingFileHelper helper) {
            AdvancementHolder holder = new AdvancementHolder(id, new Advancement(parent, display, Map.copyOf(criteria)));
            saver.accept(holder);
            return holder;
        }
    }
}
