// Stand-in for Minecraft 1.21.1's CriterionTrigger: a trigger type with the codec of its conditions.
package net.minecraft.advancements;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T> {

    Codec<T> codec();
}
