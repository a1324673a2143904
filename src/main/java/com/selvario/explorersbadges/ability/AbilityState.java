package com.selvario.explorersbadges.ability;

import java.util.EnumMap;
import java.util.Map;

/** Per-player ability activity and cooldown timers, stored in game ticks. */
public final class AbilityState {

	private final Map<Ability, Long> activeUntil = new EnumMap<>(Ability.class);
	private final Map<Ability, Long> readyAt = new EnumMap<>(Ability.class);
	/** Whether Feather Step's gliding effect is currently switched on. */
	private boolean gliding;

	public boolean isActive(Ability ability, long gameTime) {
		// Missing entries default to 0, so an ability that was never triggered is inactive at any
		// non-negative game time.
		return gameTime < activeUntil.getOrDefault(ability, 0L);
	}

	public boolean isReady(Ability ability, long gameTime) {
		return gameTime >= readyAt.getOrDefault(ability, 0L);
	}

	/** Remaining cooldown in ticks, or 0 when ready. */
	public int remainingCooldown(Ability ability, long gameTime) {
		// The difference is clamped at 0 before the cast, and it never exceeds COOLDOWN_TICKS, so
		// the int cast cannot overflow.
		return (int) Math.max(0L, readyAt.getOrDefault(ability, 0L) - gameTime);
	}

	/** Remaining active time in ticks, or 0 when inactive. */
	public int remainingActive(Ability ability, long gameTime) {
		return (int) Math.max(0L, activeUntil.getOrDefault(ability, 0L) - gameTime);
	}

	/** Starts the active window and arms the cooldown. */
	public void trigger(Ability ability, long gameTime) {
		// The active window (200 ticks) is shorter than the cooldown (600 ticks), so the ability
		// is never ready while it is still active.
		activeUntil.put(ability, gameTime + Ability.DURATION_TICKS);
		readyAt.put(ability, gameTime + Ability.COOLDOWN_TICKS);
		if (ability == Ability.FEATHER_STEP) {
			gliding = false; // a fresh activation always starts gliding off
		}
	}

	public boolean isGliding() {
		return gliding;
	}

	public void setGliding(boolean gliding) {
		this.gliding = gliding;
	}
}
