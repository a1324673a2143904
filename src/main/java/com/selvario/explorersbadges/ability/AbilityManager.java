package com.selvario.explorersbadges.ability;

import com.selvario.explorersbadges.badge.BadgeData;
import com.selvario.explorersbadges.badge.BadgeManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** Activates and queries player abilities. */
public final class AbilityManager {

	private AbilityManager() {
	}

	public static AbilityState get(ServerPlayer player) {
		return player.getData(ModAbilities.STATE.get());
	}

	/** Whether the player has reached the milestone that unlocks this ability. */
	public static boolean isUnlocked(ServerPlayer player, Ability ability) {
		BadgeData data = BadgeManager.get(player);
		return data.hasReached(ability.milestoneKey());
	}

	/**
	 * Activates an ability if it is unlocked and ready, otherwise informs the player.
	 *
	 * @param player the player activating it
	 * @param ability the ability to activate
	 */
	public static void activate(ServerPlayer player, Ability ability) {
		if (!isUnlocked(player, ability)) {
			// Locked abilities return before the state is read, so no cooldown is armed.
			return; // no feedback: this simply "does nothing" for locked abilities
		}

		AbilityState state = get(player);
		long now = player.level().getGameTime();

		// Feather Step is a glide toggle: while it is still in its effect window,
		// further presses switch gliding on or off instead of hitting the cooldown.
		if (ability == Ability.FEATHER_STEP && state.isActive(ability, now)) {
			toggleGlide(player, state, now);
			return;
		}

		if (!state.isReady(ability, now)) {
			// Ticks are shown as whole seconds, floored but at least 1; for example 19 remaining
			// ticks show as 1, and 45 ticks show as 2.
			int seconds = Math.max(1, state.remainingCooldown(ability, now) / 20);
			player.displayClientMessage(Component.translatable("explorersbadges.ability.cooldown", seconds)
					.withStyle(ChatFormatting.GRAY), true);
			return;
		}

		// The timers are armed before the effects are applied, so the handlers see the window as
		// active from this tick on.
		state.trigger(ability, now);
		applyEffects(player, ability);

		player.displayClientMessage(Component.translatable("explorersbadges.ability.activated",
				Component.translatable(ability.translationKey())).withStyle(ChatFormatting.AQUA), true);
		player.level().playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS,
				0.4F, 1.6F);
	}

	/** Flips the Feather Step glide on/off for the rest of its active window. */
	private static void toggleGlide(ServerPlayer player, AbilityState state, long now) {
		boolean gliding = !state.isGliding();
		state.setGliding(gliding);

		if (gliding) {
			// The slow-falling length equals the remaining window, so it ends with the ability and
			// never outlasts it.
			player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING,
					state.remainingActive(Ability.FEATHER_STEP, now), 0, false, true, true));
		} else {
			player.removeEffect(MobEffects.SLOW_FALLING);
		}

		player.displayClientMessage(Component.translatable(gliding
						? "explorersbadges.ability.glide_on" : "explorersbadges.ability.glide_off")
				.withStyle(gliding ? ChatFormatting.AQUA : ChatFormatting.GRAY), true);
		player.level().playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS,
				0.3F, gliding ? 1.9F : 1.2F);
	}

	private static void applyEffects(ServerPlayer player, Ability ability) {
		// Feather Step applies nothing on activation; gliding is added only through a later press
		// that calls toggleGlide.
		switch (ability) {
			case SECOND_WIND -> {
				// A surge of movement speed (Second Wind also keeps hunger from draining,
				// handled in AbilityHandler while its effect window is active).
				player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
						Ability.DURATION_TICKS, 1, false, true, true));
			}
			default -> {
			}
		}
	}
}
