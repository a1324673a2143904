package com.selvario.explorersbadges.badge;

import com.selvario.explorersbadges.ExplorersBadges;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Data attachment registrations of the mod. */
public final class ModAttachments {

	private static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
			DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, ExplorersBadges.MOD_ID);

	/**
	 * The badge collection of a player. Persisted across sessions and deaths, and cloned to
	 * the respawned player instance.
	 */
	public static final Supplier<AttachmentType<BadgeData>> BADGES = ATTACHMENT_TYPES.register(
			"badges", () -> AttachmentType.builder(BadgeData::new)
					.serialize(BadgeData.CODEC)
					.copyOnDeath()
					.build());

	private ModAttachments() {
	}

	public static void register(IEventBus modEventBus) {
		ATTACHMENT_TYPES.register(modEventBus);
	}
}
