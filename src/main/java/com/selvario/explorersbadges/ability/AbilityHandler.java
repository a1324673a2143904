package com.selvario.explorersbadges.ability;

import com.selvario.explorersbadges.ExplorersBadges;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/** Applies the ambient passive effects of unlocked abilities. */
@EventBusSubscriber(modid = ExplorersBadges.MOD_ID)
public final class AbilityHandler {

	private AbilityHandler() {
	}

	/** Second Wind keeps the player's hunger bar from draining while active. */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Only server-side players carry the authoritative ability state; client ticks are
		// ignored.
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		long gameTime = player.level().getGameTime();
		if (AbilityManager.get(player).isActive(Ability.SECOND_WIND, gameTime)) {
			// Exhaustion is reset every tick, so food and saturation never drain while the window
			// is open.
			player.getFoodData().setExhaustion(0.0F);
		}
	}

	/** Feather Step negates fall damage for the duration of its active window. */
	@SubscribeEvent
	public static void onFall(LivingFallEvent event) {
		// Cancelling the event skips both fall damage and its side effects, but only while Feather
		// Step's active window is open.
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		long gameTime = player.level().getGameTime();
		if (AbilityManager.get(player).isActive(Ability.FEATHER_STEP, gameTime)) {
			event.setCanceled(true);
		}
	}
}
