/*
 * Registers the badge-progress advancement trigger through a deferred register, which
 * BadgeManager.discover later fires via BADGE_PROGRESS whenever a badge unlocks.
 */
package com.selvario.explorersbadges.badge;

import com.selvario.explorersbadges.ExplorersBadges;

import java.util.function.Supplier;

import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Advancement trigger registrations of the mod. */
public final class ModCriteria {

	private static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
			DeferredRegister.create(Registries.TRIGGER_TYPE, ExplorersBadges.MOD_ID);

	/** Fired when a badge was unlocked. */
	public static final Supplier<BadgeProgressTrigger> BADGE_PROGRESS =
			TRIGGERS.register("badge_progress", BadgeProgressTrigger::new);

	private ModCriteria() {
	}

	public static void register(IEventBus modEventBus) {
		// Runs from the mod constructor, so the trigger is registered before BADGE_PROGRESS.get()
		// is first called.
		TRIGGERS.register(modEventBus);
	}
}
