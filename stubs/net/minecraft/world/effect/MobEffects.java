// Stand-in for Minecraft 1.21.1's MobEffects: the effects that the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {

    public static final Holder<MobEffect> MOVEMENT_SPEED = Holder.direct(new MobEffect("effect.minecraft.speed"));
    public static final Holder<MobEffect> SLOW_FALLING = Holder.direct(new MobEffect("effect.minecraft.slow_falling"));

    private MobEffects() {
    }
}
