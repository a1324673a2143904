/*
 * Checks how badge_progress trigger conditions match tier, count and biome, and how they
 * round-trip through the codec.
 */
package com.selvario.explorersbadges.badge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selvario.explorersbadges.config.Tier;

import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;

class BadgeProgressTriggerTest {

    private static final ResourceLocation PLAINS = ResourceLocation.withDefaultNamespace("plains");

    @Test
    void conditionsMatchTierInAnyCaseAndCountInclusively() {
        // Decoding "very_RARE" yields a condition matching VERY_RARE, so tier names are read
        // without regard to case.
        BadgeProgressTrigger.Instance tier = BadgeProgressTrigger.Instance.CODEC.decode(Map.of("tier", "very_RARE"));
        assertTrue(tier.matches(PLAINS, Tier.VERY_RARE, 1));
        assertFalse(tier.matches(PLAINS, Tier.RARE, 1));

        BadgeProgressTrigger.Instance count = BadgeProgressTrigger.Instance.forCount(5);
        // The count threshold is inclusive: 5 matches forCount(5) and 4 does not.
        assertTrue(count.matches(PLAINS, Tier.COMMON, 5));
        assertFalse(count.matches(PLAINS, Tier.COMMON, 4));

        BadgeProgressTrigger.Instance biome = BadgeProgressTrigger.Instance.forBiome(PLAINS);
        assertFalse(biome.matches(ResourceLocation.withDefaultNamespace("desert"), Tier.COMMON, 9));
        // Encoding a biome condition writes only the biome key, with its full namespaced id.
        assertEquals(Map.of("biome", "minecraft:plains"), BadgeProgressTrigger.Instance.CODEC.encode(biome));
    }
}
