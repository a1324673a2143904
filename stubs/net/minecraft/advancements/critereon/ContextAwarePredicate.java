// Stand-in for Minecraft 1.21.1's ContextAwarePredicate: conditions on the player, which the stand-ins do not model.
package net.minecraft.advancements.critereon;

public final class ContextAwarePredicate {
}
