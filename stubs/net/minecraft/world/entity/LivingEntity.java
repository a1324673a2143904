// Stand-in for Minecraft 1.21.1's LivingEntity: attributes, health, mob effects and fall damage.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

public abstract class LivingEntity extends Entity {

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;

    protected LivingEntity(ServerLevel level, UUID uuid) {
        super(level, uuid);
        BuiltInRegistries.ATTRIBUTE.holders().forEach(holder -> attributes.put(holder.value(), new AttributeInstance(holder)));
        health = getMaxHealth();
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute.value());
    }

    public double getAttributeValue(ResourceLocation attributeId) {
        return attributes.get(BuiltInRegistries.ATTRIBUTE.get(attributeId)).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(ResourceLocation.withDefaultNamespace("generic.max_health"));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any existing instance outright and always returns true; Minecraft merges with
        // an active effect of the same kind and can refuse it.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect) != null;
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    protected void tickEffects() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) {
                it.remove();
            }
        }
    }

    /**
     * Landing after a fall: posts LivingFallEvent and, unless it is cancelled, takes the damage
     * past the safe fall distance. Returns whether damage was taken.
     */
    public boolean causeFallDamage(float distance, float multiplier) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) {
            return false;
        }
        double safe = getAttributeValue(ResourceLocation.withDefaultNamespace("generic.safe_fall_distance"));
        int damage = (int) Math.ceil((event.getDistance() - safe) * event.getDamageMultiplier());
        if (damage <= 0) {
            return false;
        }
        // Takes the health directly, without the damage source, armour and enchantment reductions
        // or sounds of Minecraft's hurt path.
        setHealth(health - damage);
        return true;
    }
}
