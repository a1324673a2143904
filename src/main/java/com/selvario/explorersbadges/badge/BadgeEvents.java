package com.selvario.explorersbadges.badge;

import com.selvario.explorersbadges.ExplorersBadges;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Server-side hooks that drive badge discovery and keep the granted Stats in place. */
@EventBusSubscriber(modid = ExplorersBadges.MOD_ID)
public final class BadgeEvents {

	private BadgeEvents() {
	}

	/** Discovers the biome the player stands in, every tick. */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// The tick event also fires for client-side players; only the server player discovers
		// badges.
		if (event.getEntity() instanceof ServerPlayer player) {
			// A biome holder without a registry key is skipped, so nothing is discovered there.
			player.level().getBiome(player.blockPosition()).unwrapKey()
					.ifPresent(biome -> BadgeManager.discover(player, biome.location()));
		}
	}

	/** Reapplies the Stats and syncs the client on login. */
	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Login applies the stored Stats again and syncs the client copy of the badges.
			BadgeManager.refresh(player);
		}
	}

	/** Reapplies the Stats and syncs the client on respawn, since the respawned player is a new entity. */
	@SubscribeEvent
	public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			BadgeManager.refresh(player);
		}
	}
}
