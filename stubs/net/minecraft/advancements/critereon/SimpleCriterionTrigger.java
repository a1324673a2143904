// Stand-in for Minecraft 1.21.1's SimpleCriterionTrigger: grants the player's criteria that pass a predicate.
package net.minecraft.advancements.critereon;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends SimpleCriterionTrigger.SimpleInstance> implements CriterionTrigger<T> {

    protected void trigger(ServerPlayer player, Predicate<T> predicate) {
        player.getAdvancements().award(this, predicate);
    }

    public interface SimpleInstance {

        Optional<ContextAwarePredicate> player();
    }
}
