package com.selvario.explorersbadges.config;

/**
 * A reward reached at a number of owned badges, worth a number of bonus points.
 */
public record Milestone(String key, int requiredBadges, int bonusPoints) {

    /** Translation key for this milestone, built from its config key. */
    public String translationKey() {
        // The raw TOML key is used as is, so it must match a key in the language files exactly.
        return "explorersbadges.milestone." + key;
    }
}
