// Stand-in for Minecraft 1.21.1's EntityPredicate: the codec of a player condition, written as an empty object.
package net.minecraft.advancements.critereon;

import com.mojang.serialization.Codec;

import java.util.Map;

public final class EntityPredicate {

    public static final Codec<ContextAwarePredicate> ADVANCEMENT_CODEC =
            Codec.of(predicate -> Map.of(), tree -> new ContextAwarePredicate());

    private EntityPredicate() {
    }
}
