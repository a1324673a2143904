package com.selvario.explorersbadges.config;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * A badge as configured: which biome grants it, how valuable it is and which stat it improves.
 * {@code points} is this badge's tier base already multiplied by the multiplier of its
 * dimension (default 1).
 */
public record BadgeDefinition(
        ResourceLocation biomeId,
        Tier tier,
        String dimension,
        String category,
        ResourceLocation attributeId,
        double points,
        @Nullable Double amountOverride) {

    /**
     * The stat amount this badge grants. Normally the badge's points scaled by the attribute's
     * factor ({@link AttributeScaling}); an entry with a valueOverride uses that fixed amount instead.
     */
    public double attributeAmount() {
        // An override replaces the scaled amount entirely, so tier, dimension multiplier and
        // attribute factor have no effect for that badge.
        return amountOverride != null
                ? amountOverride
                : points * AttributeScaling.factorFor(attributeId);
    }

    /** Biome path, e.g. "cold_ocean". */
    public String biomePath() {
        // The namespace is dropped, so badges in different namespaces with the same path give the
        // same string.
        return biomeId.getPath();
    }
}
