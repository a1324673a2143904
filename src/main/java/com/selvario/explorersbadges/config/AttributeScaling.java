package com.selvario.explorersbadges.config;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Fixed multiplier per attribute that turns the POINTS a badge is worth into an in-game
 * amount, the same way for every biome.
 */
public final class AttributeScaling {

    /** Fallback factor when an id isn't listed below. */
    private static final double DEFAULT_FACTOR = 0.01;

    /**
     * Keys not listed here fall back to DEFAULT_FACTOR. Example: a badge worth 100 points on
     * generic.max_health grants 100 * 0.05 = 5.0. Map.of rejects duplicate keys, so adding an id
     * twice fails when the class loads.
     */
    private static final Map<ResourceLocation, Double> FACTORS = Map.of(
            attr("generic.max_health"), 0.05,
            ResourceLocation.fromNamespaceAndPath("neoforge", "swim_speed"), 0.002,
            attr("generic.attack_damage"), 0.0055,
            attr("generic.armor_toughness"), 0.010,
            attr("generic.safe_fall_distance"), 0.0172,
            attr("generic.movement_speed"), 0.0002,
            attr("generic.knockback_resistance"), 0.002,
            attr("generic.attack_speed"), 0.001,
            attr("generic.armor"), 0.02,
            attr("generic.luck"), 0.01);

    private AttributeScaling() {
    }

    private static ResourceLocation attr(String path) {
        // Builds a vanilla "minecraft:" id, so "generic.armor" becomes minecraft:generic.armor.
        return ResourceLocation.withDefaultNamespace(path);
    }

    /** How much in-game amount one point of badge is worth for this attribute. */
    public static double factorFor(ResourceLocation attributeId) {
        // Never throws for an unknown id: an unlisted attribute quietly gets 0.01 per point, which
        // is why isKnown exists.
        return FACTORS.getOrDefault(attributeId, DEFAULT_FACTOR);
    }

    /** Whether this attribute has its own factor rather than the fallback. */
    public static boolean isKnown(ResourceLocation attributeId) {
        return FACTORS.containsKey(attributeId);
    }
}
