package com.selvario.explorersbadges.ability;

import com.selvario.explorersbadges.ExplorersBadges;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Data attachment holding the player's ability timers (mutable local state). */
public final class ModAbilities {

	private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
			DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, ExplorersBadges.MOD_ID);

	/** Not copied on death: state simply resets when the player respawns fresh. */
	public static final Supplier<AttachmentType<AbilityState>> STATE = ATTACHMENT_TYPES.register(
			"ability_state", () -> AttachmentType.<AbilityState>builder(AbilityState::new).build());

	private ModAbilities() {
	}

	/**
	 * Must be called with the mod event bus during construction, or STATE cannot be resolved.
	 */
	public static void register(IEventBus modEventBus) {
		ATTACHMENT_TYPES.register(modEventBus);
	}
}
