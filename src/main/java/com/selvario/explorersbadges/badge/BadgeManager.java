package com.selvario.explorersbadges.badge;

import com.selvario.explorersbadges.config.BadgeConfig;
import com.selvario.explorersbadges.config.BadgeDefinition;
import com.selvario.explorersbadges.config.ConfigLoader;
import com.selvario.explorersbadges.config.Milestone;
import com.selvario.explorersbadges.network.SyncBadgesPayload;
import com.selvario.explorersbadges.reward.RewardApplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Central facade over badge progression: unlocking, milestones, Stat toggles and
 * client synchronization.
 */
public final class BadgeManager {

	private BadgeManager() {
	}

	public static BadgeData get(Player player) {
		return player.getData(ModAttachments.BADGES.get());
	}

	/**
	 * Unlocks the badge of the given biome for the player.
	 *
	 * <p>Unlocking is idempotent: an already unlocked badge is ignored and the call returns
	 * {@code false}. A fresh unlock triggers the advancement criterion, awards milestones,
	 * refreshes the granted Stats, syncs the client and announces the discovery.</p>
	 *
	 * @param player the discovering player
	 * @param biomeId the discovered biome
	 * @return {@code true} when a new badge was awarded
	 */
	public static boolean discover(ServerPlayer player, ResourceLocation biomeId) {
		BadgeConfig config = ConfigLoader.get();
		BadgeDefinition badge = config.badgeFor(biomeId);
		// Biomes without a configured badge are ignored and never stored.
		if (badge == null) {
			return false;
		}

		BadgeData data = get(player);
		// An early return on a repeat unlock keeps the trigger, milestones and messages from
		// firing twice.
		if (!data.unlock(biomeId)) {
			return false;
		}

		// The total is the count after this unlock; for example, the fifth badge passes 5.
		int total = data.unlockedCount();
		ModCriteria.BADGE_PROGRESS.get().trigger(player, biomeId, badge.tier(), total);

		// Milestones are awarded before the rewards are reapplied and synced, so the client
		// receives them in the same payload.
		awardMilestones(player, data, config, total);
		RewardApplier.apply(player, data);
		sync(player);

		announce(player, badge, total, config.totalBadges());
		return true;
	}

	private static void awardMilestones(ServerPlayer player, BadgeData data, BadgeConfig config, int total) {
		for (Milestone milestone : config.milestones()) {
			// Every milestone with a requirement at or below the total is checked, so milestones
			// skipped earlier, for example after a config change, are caught up here.
			if (total < milestone.requiredBadges()) {
				continue;
			}
			// markReached returns false for milestones already held, so each one is announced only
			// once.
			if (data.markReached(milestone.key())) {
				player.sendSystemMessage(Component.translatable("explorersbadges.message.milestone",
								Component.translatable(milestone.translationKey())
										.withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD))
						.withStyle(ChatFormatting.YELLOW));
				player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP,
						SoundSource.PLAYERS, 0.6F, 1.2F);
			}
		}
	}

	private static void announce(ServerPlayer player, BadgeDefinition badge, int total, int totalPossible) {
		player.sendSystemMessage(Component.translatable("explorersbadges.message.badge_unlocked",
						Component.translatable(biomeTranslationKey(badge.biomeId())).withStyle(ChatFormatting.AQUA),
						total, totalPossible)
				.withStyle(ChatFormatting.GREEN));
		player.level().playSound(null, player.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
				SoundSource.PLAYERS, 0.5F, 1.0F);
	}

	/** Resolves the vanilla/modded translation key of a biome from its id. */
	public static String biomeTranslationKey(ResourceLocation biomeId) {
		// For example, minecraft:plains becomes biome.minecraft.plains.
		return "biome." + biomeId.getNamespace() + "." + biomeId.getPath();
	}

	/** Toggles the Stats of one biome group for the player (no-op for locked biomes). */
	public static void setStatEnabled(ServerPlayer player, ResourceLocation biomeId, boolean enabled) {
		BadgeData data = get(player);
		// Locked biomes cannot be toggled, so statsDisabled only ever holds unlocked ids.
		if (!data.isUnlocked(biomeId)) {
			return;
		}
		data.setStatEnabled(biomeId, enabled);
		RewardApplier.apply(player, data);
		sync(player);
	}

	/** Toggles all biome Stats at once. */
	public static void setAllStatsEnabled(ServerPlayer player, boolean enabled) {
		BadgeData data = get(player);
		// Returning early when nothing changes avoids a needless reapply and packet.
		if (data.statsEnabled() == enabled) {
			return;
		}
		data.setStatsEnabled(enabled);
		RewardApplier.apply(player, data);
		sync(player);
	}

	/** Re-applies the granted Stats and syncs the client. */
	public static void refresh(ServerPlayer player) {
		RewardApplier.apply(player, get(player));
		sync(player);
	}

	public static void sync(ServerPlayer player) {
		PacketDistributor.sendToPlayer(player, new SyncBadgesPayload(get(player)));
	}
}
