// Stand-in for Minecraft 1.21.1's Registry: ids mapped to values, in registration order.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {

    private final ResourceKey<Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<Registry<T>> key() {
        return key;
    }

    /** Registers a value; a later registration under the same id replaces it (a new load). */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        // A repeated id replaces the earlier entry here, whereas Minecraft's registry rejects a
        // duplicate key.
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        entries.put(id, holder);
        return holder;
    }

    @Nullable
    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = entries.get(id);
        return holder == null ? null : holder.value();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id));
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return entries.values().stream().filter(holder -> holder.value() == value)
                .map(holder -> holder.key().location()).findFirst().orElse(null);
    }

    public Collection<Holder.Reference<T>> holders() {
        return entries.values();
    }
}
