package com.selvario.explorersbadges;

import com.selvario.explorersbadges.ability.ModAbilities;
import com.selvario.explorersbadges.badge.ModAttachments;
import com.selvario.explorersbadges.badge.ModCriteria;
import com.selvario.explorersbadges.client.ClientSetup;
import com.selvario.explorersbadges.config.ConfigLoader;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the "Explorer's Badges" NeoForge mod.
 *
 * <p>Loads the configuration and registers the mod's data attachments, advancement
 * triggers and ability state.</p>
 */
@Mod(ExplorersBadges.MOD_ID)
public class ExplorersBadges {

	public static final String MOD_ID = "explorersbadges";
	public static final Logger LOGGER = LoggerFactory.getLogger("Explorer's Badges");

	public ExplorersBadges(IEventBus modEventBus, ModContainer modContainer) {
		// The config is loaded before any registration, so it is available to everything
		// registered below.
		ConfigLoader.loadOrCreate();

		// Each call only queues deferred registrations on the mod bus; the actual registry entries
		// appear later, when NeoForge fires the register events.
		ModAttachments.register(modEventBus);
		ModCriteria.register(modEventBus);
		ModAbilities.register(modEventBus);
		// The key mapping event fires on the mod bus, which ClientSetup, a game bus subscriber,
		// does not reach.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			modEventBus.addListener(ClientSetup::registerKeys);
		}
	}

	/**
	 * Convenience factory for namespaced {@link ResourceLocation}s owned by this mod.
	 *
	 * @param path the resource path, without namespace
	 * @return the fully qualified id
	 */
	public static ResourceLocation id(String path) {
		// The path must satisfy the resource location rules (lowercase, no spaces), or this call
		// throws.
		return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
	}
}
