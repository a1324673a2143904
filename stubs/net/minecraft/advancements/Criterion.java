// Stand-in for Minecraft 1.21.1's Criterion: a trigger with its conditions.
package net.minecraft.advancements;

public record Criterion<T>(CriterionTrigger<T> trigger, T triggerInstance) {
}
