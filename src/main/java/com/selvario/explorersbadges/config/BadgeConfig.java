/*
 * Holds one parsed configuration and answers lookups by biome and by tier. The constructor copies
 * the badge and milestone lists and builds both indexes in a single pass, so no accessor does
 * further work and every returned collection is unmodifiable.
 */
package com.selvario.explorersbadges.config;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** The active configuration: badges indexed by biome plus the milestones. Immutable once built. */
public final class BadgeConfig {

    private final boolean statsEnabledGlobally;
    private final Map<ResourceLocation, BadgeDefinition> badgesByBiome;
    private final Map<Tier, List<BadgeDefinition>> badgesByTier;
    private final List<BadgeDefinition> allBadges;
    private final List<Milestone> milestones;

    /**
     * If two badges share a biome id, the later one in the list replaces the earlier one in the
     * biome index. Both still stay in allBadges and in their tier list, so totalBadges counts
     * both.
     */
    BadgeConfig(boolean statsEnabledGlobally, List<BadgeDefinition> badges, List<Milestone> milestones) {
        this.statsEnabledGlobally = statsEnabledGlobally;
        this.allBadges = List.copyOf(badges);
        this.milestones = List.copyOf(milestones);

        Map<ResourceLocation, BadgeDefinition> byBiome = new LinkedHashMap<>();
        Map<Tier, List<BadgeDefinition>> byTier = new EnumMap<>(Tier.class);
        // Every tier gets a list up front, so badgesOf returns an empty list rather than null for
        // a tier with no badges.
        for (Tier tier : Tier.values()) {
            byTier.put(tier, new ArrayList<>());
        }
        for (BadgeDefinition badge : allBadges) {
            byBiome.put(badge.biomeId(), badge);
            byTier.get(badge.tier()).add(badge);
        }
        this.badgesByBiome = Map.copyOf(byBiome);
        Map<Tier, List<BadgeDefinition>> frozen = new EnumMap<>(Tier.class);
        // Each tier list is frozen with List.copyOf. The EnumMap holding them is itself never
        // handed out.
        byTier.forEach((tier, list) -> frozen.put(tier, List.copyOf(list)));
        this.badgesByTier = frozen;
    }

    public boolean statsEnabledGlobally() {
        return statsEnabledGlobally;
    }

    /** The badge granted by this biome, or null if not a badge biome. */
    @Nullable
    public BadgeDefinition badgeFor(ResourceLocation biomeId) {
        return badgesByBiome.get(biomeId);
    }

    public boolean hasBadge(ResourceLocation biomeId) {
        return badgesByBiome.containsKey(biomeId);
    }

    public List<BadgeDefinition> badgesOf(Tier tier) {
        return badgesByTier.get(tier);
    }

    public List<BadgeDefinition> allBadges() {
        return allBadges;
    }

    public int totalBadges() {
        return allBadges.size();
    }

    public List<Milestone> milestones() {
        return milestones;
    }
}
