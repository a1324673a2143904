/*
 * Builds the tooltip lines for a badge or a milestone from the loaded config and the player's
 * BadgeData, as translatable components whose color reflects their state. Both builders format
 * reward amounts through one shared signed decimal format and look up attribute names in the
 * attribute registry. forMilestone also appends every ability tied to the milestone.
 */
package com.selvario.explorersbadges.client;

import com.selvario.explorersbadges.ability.Ability;
import com.selvario.explorersbadges.badge.BadgeData;
import com.selvario.explorersbadges.badge.BadgeManager;
import com.selvario.explorersbadges.config.BadgeConfig;
import com.selvario.explorersbadges.config.BadgeDefinition;
import com.selvario.explorersbadges.config.ConfigLoader;
import com.selvario.explorersbadges.config.Milestone;
import com.selvario.explorersbadges.reward.RewardApplier;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

/** Builds the rich tooltip shown for badges and milestones in the UI. */
public final class BadgeTooltip {
    /**
     * Signed pattern with up to three decimals: 2 gives "+2", 1.25 gives "+1.25" and -0.5 gives
     * "-0.5". Locale.ROOT keeps the decimal separator a dot whatever the user's locale.
     */
    private static final DecimalFormat AMOUNT = new DecimalFormat("+0.###;-0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));

    private BadgeTooltip() {
    }

    public static List<Component> forBadge(BadgeDefinition badge, BadgeData data, boolean withHint) {
        BadgeConfig config = ConfigLoader.get();
        // The lock state decides the whole layout below, because locked badges stop right after
        // the locked notice.
        boolean unlocked = data.isUnlocked(badge.biomeId());
        List<Component> lines = new ArrayList<>(4);
        lines.add(Component.translatable(BadgeManager.biomeTranslationKey(badge.biomeId()))
                .withStyle(unlocked ? ChatFormatting.WHITE : ChatFormatting.GRAY));
        lines.add(Component.translatable("explorersbadges.tooltip.tier", Component.translatable(badge.tier().translationKey()))
                .withStyle(ChatFormatting.DARK_GRAY));

        // Built once and copied in each branch, since copy() returns a mutable component that
        // withStyle can recolor.
        Component reward = Component.translatable("explorersbadges.tooltip.reward",
                AMOUNT.format(badge.attributeAmount()), attributeName(badge.attributeId()));
        // Locked badges show the reward dimmed and skip the stat toggles entirely, so a disabled
        // stat is never reported for them.
        if (!unlocked) {
            lines.add(reward.copy().withStyle(ChatFormatting.DARK_GRAY));
            lines.add(Component.translatable("explorersbadges.tooltip.locked").withStyle(ChatFormatting.DARK_RED));
            if (withHint) {
                lines.add(Component.translatable("explorersbadges.tooltip.details_hint").withStyle(ChatFormatting.DARK_GRAY));
            }
            return lines;
        }

        // The bonus counts as active only when the global switch, the player's master switch and
        // this biome's own switch are all on.
        boolean applies = config.statsEnabledGlobally() && data.statsEnabled() && data.isStatEnabled(badge.biomeId());
        if (applies) {
            lines.add(reward.copy().withStyle(ChatFormatting.GREEN));
        } else if (!config.statsEnabledGlobally()) {
            lines.add(Component.translatable("explorersbadges.tooltip.reward_off_global",
                            AMOUNT.format(badge.attributeAmount()), attributeName(badge.attributeId()))
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            // Reached when global stats are on but the player has turned stats off, either overall
            // or for this biome.
            lines.add(Component.translatable("explorersbadges.tooltip.reward_off",
                            AMOUNT.format(badge.attributeAmount()), attributeName(badge.attributeId()))
                    .withStyle(ChatFormatting.GRAY));
        }
        if (withHint) {
            lines.add(Component.translatable("explorersbadges.tooltip.details_hint").withStyle(ChatFormatting.DARK_GRAY));
        }
        return lines;
    }

    public static List<Component> forMilestone(Milestone milestone, BadgeData data) {
        boolean reached = data.hasReached(milestone.key());
        List<Component> lines = new ArrayList<>(3);
        lines.add(Component.translatable(milestone.translationKey())
                .withStyle(reached ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        // Shows the player's total count of unlocked badges against this milestone's requirement,
        // for example 7 of 10.
        lines.add(Component.translatable("explorersbadges.tooltip.progress", data.unlockedCount(), milestone.requiredBadges())
                .withStyle(ChatFormatting.DARK_GRAY));
        // The bonus always targets RewardApplier.MILESTONE_ATTRIBUTE, and its amount is derived
        // from the milestone's bonus points.
        lines.add(Component.translatable("explorersbadges.tooltip.milestone_bonus",
                        AMOUNT.format(RewardApplier.milestoneAmount(milestone.bonusPoints())),
                        attributeName(RewardApplier.MILESTONE_ATTRIBUTE))
                .withStyle(reached ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));

        // Abilities granted by this milestone are listed with their descriptions.
        for (Ability ability : Ability.values()) {
            // Every ability is scanned, so a milestone may list zero, one or several abilities,
            // and each match adds a name line and a description line.
            if (ability.milestoneKey().equals(milestone.key())) {
                lines.add(Component.translatable("explorersbadges.tooltip.ability_reward", Component.translatable(ability.translationKey()))
                        .withStyle(reached ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY));
                // The description key is built from the ability key, so an ability keyed "x" reads
                // "explorersbadges.ability.desc.x".
                lines.add(Component.translatable("explorersbadges.ability.desc." + ability.key()).withStyle(ChatFormatting.DARK_GRAY));
            }
        }
        return lines;
    }

    private static Component attributeName(ResourceLocation id) {
        Attribute attribute = BuiltInRegistries.ATTRIBUTE.get(id);
        // An id with no registry entry falls back to its raw "namespace:path" text instead of a
        // translated name.
        return attribute != null ? Component.translatable(attribute.getDescriptionId()) : Component.literal(id.toString());
    }
}
