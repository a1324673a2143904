package com.selvario.explorersbadges.config;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Rarity tiers, from most common to rarest. The tier's point value is configurable in the
 * [tiers] section of the config.
 */
public enum Tier {
    /**
     * Declaration order runs from most common to rarest; values() and the per-tier lists follow
     * this order.
     */
    COMMON("Common"),
    UNCOMMON("Uncommon"),
    RARE("Rare"),
    VERY_RARE("Very_rare"),
    ULTRA_RARE("Ultra_rare");

    private final String configKey;

    Tier(String configKey) {
        this.configKey = configKey;
    }

    /** Exact key in the config file, e.g. "Very_rare". */
    public String configKey() {
        return configKey;
    }

    /** Key used in resource paths and translations, e.g. "very_rare". */
    public String path() {
        // Locale.ROOT keeps lowercasing from depending on the system locale, for example the
        // Turkish dotless i.
        return configKey.toLowerCase(Locale.ROOT);
    }

    public String translationKey() {
        return "explorersbadges.tier." + path();
    }

    @Nullable
    public static Tier fromConfigKey(String key) {
        // Linear scan over five values; returns null rather than throwing so the loader can log
        // the entry and skip it.
        for (Tier tier : values()) {
            if (tier.configKey.equalsIgnoreCase(key)) {
                return tier;
            }
        }
        return null;
    }
}
