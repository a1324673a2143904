package com.selvario.explorersbadges.badge;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * The Explorer's Badges of one player.
 *
 * <p>Holds the discovery progress: which biomes were unlocked, which milestones were
 * reached and which biome Stat groups the player disabled.</p>
 *
 * <p>Disabled Stat groups are stored in a "negative" form: a biome Stat group is enabled by
 * default and only ever tracked here when the player switched it off.</p>
 */
public final class BadgeData {

	/**
	 * Every field is optional and defaults to empty or true, so data saved without a field still
	 * loads.
	 */
	public static final Codec<BadgeData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceLocation.CODEC.listOf()
					.optionalFieldOf("unlocked", List.of())
					.forGetter(data -> List.copyOf(data.unlocked)),
			Codec.STRING.listOf()
					.optionalFieldOf("milestones", List.of())
					.forGetter(data -> List.copyOf(data.milestonesReached)),
			ResourceLocation.CODEC.listOf()
					.optionalFieldOf("disabled_stats", List.of())
					.forGetter(data -> List.copyOf(data.statsDisabled)),
			Codec.BOOL
					.optionalFieldOf("stats_enabled", Boolean.TRUE)
					.forGetter(data -> data.statsEnabled)
	).apply(instance, (unlocked, milestones, disabledStats, statsEnabled) ->
			new BadgeData(unlocked, milestones, disabledStats, statsEnabled)));

	/**
	 * The field order here must match the constructor lambda and the decoder on the client.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, BadgeData> STREAM_CODEC = StreamCodec.composite(
			ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()),
			data -> List.copyOf(data.unlocked),
			ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()),
			data -> List.copyOf(data.milestonesReached),
			ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()),
			data -> List.copyOf(data.statsDisabled),
			ByteBufCodecs.BOOL,
			data -> data.statsEnabled,
			(unlocked, milestones, disabledStats, statsEnabled) ->
					new BadgeData(unlocked, milestones, disabledStats, statsEnabled));

	private final Set<ResourceLocation> unlocked = new LinkedHashSet<>();
	private final Set<String> milestonesReached = new LinkedHashSet<>();
	private final Set<ResourceLocation> statsDisabled = new LinkedHashSet<>();
	/**
	 * This switch is independent of statsDisabled: turning it off keeps every per-biome choice
	 * intact.
	 */
	private boolean statsEnabled = true;

	public BadgeData() {
	}

	/**
	 * Duplicates in the incoming lists collapse when they are added to the sets.
	 */
	private BadgeData(Collection<ResourceLocation> unlocked, Collection<String> milestonesReached,
					  Collection<ResourceLocation> statsDisabled, boolean statsEnabled) {
		this.unlocked.addAll(unlocked);
		this.milestonesReached.addAll(milestonesReached);
		this.statsDisabled.addAll(statsDisabled);
		this.statsEnabled = statsEnabled;
	}

	public boolean isUnlocked(ResourceLocation biomeId) {
		return unlocked.contains(biomeId);
	}

	/**
	 * Unlocks the badge of the given biome.
	 *
	 * @return {@code true} when the badge was not unlocked before
	 */
	public boolean unlock(ResourceLocation biomeId) {
		// Set.add gives the idempotence that BadgeManager relies on to fire rewards only once.
		return unlocked.add(biomeId);
	}

	public Set<ResourceLocation> unlocked() {
		return Collections.unmodifiableSet(unlocked);
	}

	public int unlockedCount() {
		return unlocked.size();
	}

	public boolean hasReached(String milestoneKey) {
		return milestonesReached.contains(milestoneKey);
	}

	/**
	 * Marks a milestone as reached.
	 *
	 * @return {@code true} when the milestone was not reached before (i.e. it was just achieved)
	 */
	public boolean markReached(String milestoneKey) {
		return milestonesReached.add(milestoneKey);
	}

	public Set<String> milestonesReached() {
		return Collections.unmodifiableSet(milestonesReached);
	}

	/** Whether the Stats of this biome are granted to the player. */
	public boolean isStatEnabled(ResourceLocation biomeId) {
		return !statsDisabled.contains(biomeId);
	}

	/**
	 * Both branches are idempotent; the enabled case stores nothing, which keeps the default-on
	 * form.
	 */
	public void setStatEnabled(ResourceLocation biomeId, boolean enabled) {
		if (enabled) {
			statsDisabled.remove(biomeId);
		} else {
			statsDisabled.add(biomeId);
		}
	}

	public Set<ResourceLocation> statsDisabled() {
		return Collections.unmodifiableSet(statsDisabled);
	}

	/** Global switch: whether the player receives any passive Stat at all. */
	public boolean statsEnabled() {
		return statsEnabled;
	}

	public void setStatsEnabled(boolean enabled) {
		this.statsEnabled = enabled;
	}
}
