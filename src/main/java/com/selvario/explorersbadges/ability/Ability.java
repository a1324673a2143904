package com.selvario.explorersbadges.ability;

import javax.annotation.Nullable;

/**
 * The abilities unlocked by reaching certain collection milestones.
 */
public enum Ability {

	/**
	 * The second argument must match a milestone key from the config, or the ability can never be
	 * unlocked.
	 */
	SECOND_WIND("second_wind", "legendary_explorer"),
	FEATHER_STEP("feather_step", "master_explorer");

	/** Duration in ticks the active effect lasts. */
	public static final int DURATION_TICKS = 10 * 20;
	/** Cooldown in ticks before the ability can be used again. */
	public static final int COOLDOWN_TICKS = 30 * 20;

	private final String key;
	private final String milestoneKey;

	Ability(String key, String milestoneKey) {
		this.key = key;
		this.milestoneKey = milestoneKey;
	}

	public String key() {
		return key;
	}

	/** The milestone key that must be reached to unlock this ability. */
	public String milestoneKey() {
		return milestoneKey;
	}

	public String translationKey() {
		return "explorersbadges.ability." + key;
	}

	/** Looks an ability up by its key, or {@code null} when unknown. */
	@Nullable
	public static Ability fromKey(String key) {
		// Linear scan over the enum; returns null for unknown or null keys instead of throwing.
		for (Ability ability : values()) {
			if (ability.key.equals(key)) {
				return ability;
			}
		}
		return null;
	}
}
