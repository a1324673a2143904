// Stand-in for Minecraft 1.21.1's PlayerAdvancements: the criteria that one player has met.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {

    private final MinecraftServer server;
    private final Map<ResourceLocation, Set<String>> met = new HashMap<>();

    PlayerAdvancements(MinecraftServer server) {
        this.server = server;
    }

    /** Grants every criterion of this trigger whose conditions pass the predicate. */
    @SuppressWarnings("unchecked")
    public <T> void award(CriterionTrigger<T> trigger, Predicate<T> predicate) {
        for (AdvancementHolder holder : server.getAdvancements()) {
            holder.value().criteria().forEach((name, criterion) -> {
                if (criterion.trigger() == trigger && predicate.test((T) criterion.triggerInstance())) {
                    met.computeIfAbsent(holder.id(), id -> new HashSet<>()).add(name);
                }
            });
        }
    }

    /** Done when all of its criteria are met. */
    public boolean isDone(AdvancementHolder holder) {
        return met.getOrDefault(holder.id(), Set.of()).containsAll(holder.value().criteria().keySet());
    }
}
