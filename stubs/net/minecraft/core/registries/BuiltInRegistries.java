// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the attributes (with NeoForge's swim speed) and the trigger types.
package net.minecraft.core.registries;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class BuiltInRegistries {

    public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE);
    public static final Registry<CriterionTrigger<?>> TRIGGER_TYPES = new Registry<>(Registries.TRIGGER_TYPE);

    static {
        attribute("generic.armor", 0);
        attribute("generic.armor_toughness", 0);
        // Attack damage and movement speed take the player's base values, 1 and 0.1, where
        // Minecraft's attribute defaults are 2 and 0.7.
        attribute("generic.attack_damage", 1);
        attribute("generic.attack_speed", 4);
        attribute("generic.knockback_resistance", 0);
        attribute("generic.luck", 0);
        attribute("generic.max_health", 20);
        attribute("generic.movement_speed", 0.1);
        attribute("generic.safe_fall_distance", 3);
        ATTRIBUTE.register(ResourceLocation.fromNamespaceAndPath("neoforge", "swim_speed"),
                new Attribute("neoforge.swim_speed", 1));
    }

    private BuiltInRegistries() {
    }

    private static void attribute(String path, double defaultValue) {
        ATTRIBUTE.register(ResourceLocation.withDefaultNamespace(path), new Attribute("attribute.name." + path, defaultValue));
    }
}
