package com.selvario.explorersbadges.badge;

import com.selvario.explorersbadges.config.Tier;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.EntityPredicate;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Advancement trigger fired whenever a player unlocks a badge.
 *
 * <p>Conditions can filter on a specific biome, a specific tier and/or a minimum total badge
 * count.</p>
 */
public class BadgeProgressTrigger extends SimpleCriterionTrigger<BadgeProgressTrigger.Instance> {

	@Override
	public Codec<Instance> codec() {
		return Instance.CODEC;
	}

	/**
	 * Triggers all matching advancements for the given player.
	 *
	 * @param player the badge owner
	 * @param unlockedBiome the biome the badge was earned in
	 * @param unlockedTier the tier of the unlocked badge
	 * @param totalBadges the player's new total badge count
	 */
	public void trigger(ServerPlayer player, ResourceLocation unlockedBiome, Tier unlockedTier, int totalBadges) {
		// Every advancement that uses this trigger is checked against the same three values.
		this.trigger(player, instance -> instance.matches(unlockedBiome, unlockedTier, totalBadges));
	}

	public record Instance(Optional<ContextAwarePredicate> player,
						   Optional<ResourceLocation> biome,
						   Optional<String> tier,
						   Optional<Integer> minBadges) implements SimpleCriterionTrigger.SimpleInstance {

		public static final Codec<Instance> CODEC = RecordCodecBuilder.create(instance -> instance.group(
				EntityPredicate.ADVANCEMENT_CODEC.optionalFieldOf("player").forGetter(Instance::player),
				ResourceLocation.CODEC.optionalFieldOf("biome").forGetter(Instance::biome),
				Codec.STRING.optionalFieldOf("tier").forGetter(Instance::tier),
				Codec.INT.optionalFieldOf("min_badges").forGetter(Instance::minBadges)
		).apply(instance, Instance::new));

		public static Instance forBiome(ResourceLocation biome) {
			return new Instance(Optional.empty(), Optional.of(biome), Optional.empty(), Optional.empty());
		}

		public static Instance forTier(Tier tier) {
			return new Instance(Optional.empty(), Optional.empty(), Optional.of(tier.configKey()), Optional.empty());
		}

		public static Instance forCount(int minBadges) {
			return new Instance(Optional.empty(), Optional.empty(), Optional.empty(), Optional.of(minBadges));
		}

		/**
		 * Absent fields do not filter, so an empty instance matches every unlock; all present
		 * fields must match.
		 */
		boolean matches(ResourceLocation unlockedBiome, Tier unlockedTier, int totalBadges) {
			if (biome.isPresent() && !biome.get().equals(unlockedBiome)) {
				return false;
			}
			// The tier comparison ignores case, so "Rare" and "rare" both match.
			if (tier.isPresent() && !tier.get().equalsIgnoreCase(unlockedTier.configKey())) {
				return false;
			}
			// min_badges is inclusive: a value of 10 matches on the tenth badge and on every later
			// one.
			return minBadges.isEmpty() || totalBadges >= minBadges.get();
		}
	}
}
