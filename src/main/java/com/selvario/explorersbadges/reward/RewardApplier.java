package com.selvario.explorersbadges.reward;

import com.selvario.explorersbadges.ExplorersBadges;
import com.selvario.explorersbadges.badge.BadgeData;
import com.selvario.explorersbadges.config.AttributeScaling;
import com.selvario.explorersbadges.config.BadgeConfig;
import com.selvario.explorersbadges.config.BadgeDefinition;
import com.selvario.explorersbadges.config.ConfigLoader;
import com.selvario.explorersbadges.config.Milestone;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;

/**
 * Applies (or removes) the permanent attribute modifiers granted by unlocked badges.
 *
 * Modifier ids are {@code explorersbadges:badges/<attr-namespace>/<attr-path>}, so
 * re-applying merely replaces the previous value.
 */
public final class RewardApplier {

    /**
     * The attribute that milestone (achievement) bonuses increase: max health.
     */
    public static final ResourceLocation MILESTONE_ATTRIBUTE =
            ResourceLocation.withDefaultNamespace("generic.max_health");
    /** Max-health amount for {@code bonusPoints} milestone bonus points, scaled by the milestone attribute's factor. */
    public static double milestoneAmount(int bonusPoints) {
        // The result is the summed bonus points times the scaling factor, e.g. 3 points with a
        // factor of 2.0 give 6.0 max health.
        return bonusPoints * AttributeScaling.factorFor(MILESTONE_ATTRIBUTE);
    }

    private RewardApplier() {}

    /**
     * Sets every attribute touched (by a badge or a milestone) to its absolute value for this player.
     * The modifier amount is added directly; the modifier id is stable, so re-applying replaces rather than
     * stacks. Stats disabled in config zero every reward.
     */
    public static void apply(Player player, BadgeData data) {
        BadgeConfig config = ConfigLoader.get();
        Map<ResourceLocation, Double> absolute = collectAmounts(config, data);

        // Every badge attribute and the milestone attribute are visited even when they grant
        // nothing, so a reward that was revoked or toggled off gets its modifier removed instead
        // of lingering.
        Set<ResourceLocation> affected = new HashSet<>(absolute.keySet());
        affected.add(MILESTONE_ATTRIBUTE);
        for (BadgeDefinition badge : config.allBadges()) {
            affected.add(badge.attributeId());
        }
        for (ResourceLocation id : affected) {
            // Attributes with no reward get 0.0, which removes the modifier without adding a new
            // one.
            setModifier(player, id, absolute.getOrDefault(id, 0.0));
        }

        // A max-HP drop can leave the player above their new max; clamp health down to it.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    /** The absolute reward for every attribute, from the stats enabled in config and the stored on-toggles. */
    private static Map<ResourceLocation, Double> collectAmounts(BadgeConfig config, BadgeData data) {
        Map<ResourceLocation, Double> amounts = new HashMap<>();
        // Global master switch: off => no stat at all; flipping it back on re-applies every reward.
        if (!config.statsEnabledGlobally() || !data.statsEnabled()) {
            return amounts;
        }
        for (ResourceLocation id : data.unlocked()) {
            BadgeDefinition badge = config.badgeFor(id);
            if (badge == null || !data.isStatEnabled(id)) {
                continue; // orphan, or stat on-toggle off: grants nothing
            }
            // Several badges may share one attribute; their amounts add up, e.g. two badges of 2.0
            // on the same attribute give one modifier of 4.0.
            amounts.merge(badge.attributeId(), badge.attributeAmount(), Double::sum);
        }
        addMilestoneBonus(config, data, amounts);
        return amounts;
    }

    private static void addMilestoneBonus(BadgeConfig config, BadgeData data, Map<ResourceLocation, Double> amounts) {
        int bonus = 0;
        // Every reached milestone contributes its bonus points.
        for (Milestone milestone : config.milestones()) {
            if (data.hasReached(milestone.key())) {
                bonus += milestone.bonusPoints();
            }
        }
        // A total of zero or less adds no entry, so the milestone attribute falls back to 0.0 in
        // apply().
        if (bonus <= 0) {
            return;
        }
        amounts.merge(MILESTONE_ATTRIBUTE, milestoneAmount(bonus), Double::sum);
    }

    private static void setModifier(Player player, ResourceLocation attributeId, double amount) {
        Optional<Holder.Reference<Attribute>> holder = BuiltInRegistries.ATTRIBUTE.getHolder(attributeId);
        if (holder.isEmpty()) {
            ExplorersBadges.LOGGER.warn("Attribute '{}' does not exist in this game; that reward is skipped",
                    attributeId);
            return;
        }
        AttributeInstance instance = player.getAttribute(holder.get());
        if (instance == null) {
            return; // the player doesn't carry this attribute at all
        }
        ResourceLocation modifierId = modifierId(attributeId);
        // Removing first and then adding means a changed amount replaces the old modifier; adding
        // while one with the same id is present would not overwrite it.
        instance.removeModifier(modifierId);
        if (amount != 0.0) {
            instance.addPermanentModifier(new AttributeModifier(modifierId, amount,
                    AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /** Resets the milestone and every badge attribute to zero. */
    public static void clear(Player player) {
        // Uses the same path as apply() with an amount of zero, so only this mod's modifiers are
        // removed and the attributes' other modifiers remain.
        setModifier(player, MILESTONE_ATTRIBUTE, 0.0);
        for (BadgeDefinition badge : ConfigLoader.get().allBadges()) {
            setModifier(player, badge.attributeId(), 0.0);
        }
    }

    private static ResourceLocation modifierId(ResourceLocation attributeId) {
        // Dots are not used in the path, e.g. minecraft:generic.max_health becomes
        // explorersbadges:badges/minecraft/generic_max_health.
        String path = attributeId.getPath().replace('.', '_');
        return ExplorersBadges.id("badges/" + attributeId.getNamespace() + "/" + path);
    }
}
