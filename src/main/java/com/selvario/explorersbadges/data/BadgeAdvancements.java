/*
 * Generates the mod's advancement JSON during a data-generation run, not while the game is
 * running. gatherData attaches a NeoForge AdvancementProvider to the generator, and that provider
 * calls generate. generate reads the badge config once and saves each node through the supplied
 * consumer. The root is saved first so that tier and milestone nodes can name it as their parent.
 * Each tier node is saved before its biome leaves, and each milestone before the next one that
 * hangs from it. Every criterion comes from the three factories at the bottom, which share the one
 * BADGE_PROGRESS trigger and differ only in the instance they pass.
 */
package com.selvario.explorersbadges.data;

import com.selvario.explorersbadges.ExplorersBadges;
import com.selvario.explorersbadges.badge.BadgeManager;
import com.selvario.explorersbadges.badge.BadgeProgressTrigger;
import com.selvario.explorersbadges.badge.ModCriteria;
import com.selvario.explorersbadges.config.BadgeConfig;
import com.selvario.explorersbadges.config.BadgeDefinition;
import com.selvario.explorersbadges.config.ConfigLoader;
import com.selvario.explorersbadges.config.Milestone;
import com.selvario.explorersbadges.config.Tier;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

// Builds the advancement tree for the explorersbadges tab: a root node, one
// branch per tier, a leaf per biome under its tier, and a chain of milestones at the
// count thresholds. Biome, tier and milestone nodes fire off the BadgeProgressTrigger criterion.
@EventBusSubscriber(modid = ExplorersBadges.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class BadgeAdvancements implements AdvancementProvider.AdvancementGenerator {

    /**
     * Vanilla adventure tab background; only the root passes it, and every child node passes null.
     */
    private static final ResourceLocation BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/advancements/backgrounds/adventure.png");

    /** Registers this tree with the data run. */
    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        // Passing includeServer() means the provider runs only when server data is requested,
        // which is where advancement files belong.
        event.getGenerator().addProvider(event.includeServer(), new AdvancementProvider(
                event.getGenerator().getPackOutput(), event.getLookupProvider(), event.getExistingFileHelper(),
                List.of(new BadgeAdvancements())));
    }

    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver, ExistingFileHelper existingFileHelper) {
        // The tree reflects whatever config is loaded during the data run, so later config edits
        // change nothing until the data is generated again.
        BadgeConfig config = ConfigLoader.get();

        // The three booleans are showToast, announceChat and hidden; the root shows no toast and
        // unlocks through count(1), as soon as at least one badge is held.
        AdvancementHolder root = Advancement.Builder.advancement()
                .display(
                        Items.FILLED_MAP,
                        Component.translatable("explorersbadges.advancement.root.title"),
                        Component.translatable("explorersbadges.advancement.root.desc"),
                        BACKGROUND,
                        AdvancementType.TASK,
                        false, false, false)
                .addCriterion("first_badge", count(1))
                .save(saver, path("root"), existingFileHelper);

        for (Tier tier : Tier.values()) {
            List<BadgeDefinition> badges = config.badgesOf(tier);
            // A tier with no configured badges gets no branch at all, so the tab never shows an
            // empty tier node.
            if (badges.isEmpty()) continue;

            // Unlike the biome leaves and milestones, tier nodes set announceChat to true, so
            // reaching a new tier is posted in chat.
            AdvancementHolder tierRoot = Advancement.Builder.advancement()
                    .parent(root)
                    .display(
                            iconFor(tier),
                            Component.translatable(tier.translationKey()),
                            Component.translatable("explorersbadges.advancement.tier.desc", Component.translatable(tier.translationKey())),
                            null,
                            AdvancementType.TASK,
                            false, true, false)
                    .addCriterion("first_of_tier", ofTier(tier))
                    .save(saver, path("tier/" + tier.path()), existingFileHelper);

            // Each leaf's id is "biome/" plus biomePath, so two badges with the same path would
            // produce the same advancement id.
            for (BadgeDefinition badge : badges) {
                Component biomeName = Component.translatable(BadgeManager.biomeTranslationKey(badge.biomeId()));
                Advancement.Builder.advancement()
                        .parent(tierRoot)
                        .display(
                                iconFor(tier),
                                biomeName,
                                Component.translatable("explorersbadges.advancement.biome.desc", biomeName),
                                null,
                                AdvancementType.TASK,
                                false, false, false)
                        .addCriterion("discovered", biome(badge.biomeId()))
                        .save(saver, path("biome/" + badge.biomePath()), existingFileHelper);
            }
        }

        // Milestones chain in the order the config lists them: the first is parented to root and
        // each later one to the milestone before it.
        AdvancementHolder previous = root;
        for (Milestone milestone : config.milestones()) {
            // A milestone needing at least the total badge count becomes a CHALLENGE, otherwise a
            // GOAL; with totalBadges 40, a milestone at 40 is a challenge while one at 20 is a
            // goal.
            previous = Advancement.Builder.advancement()
                    .parent(previous)
                    .display(
                            Items.NETHER_STAR,
                            Component.translatable(milestone.translationKey()),
                            Component.translatable("explorersbadges.advancement.milestone.desc", milestone.requiredBadges()),
                            null,
                            milestone.requiredBadges() >= config.totalBadges() ? AdvancementType.CHALLENGE : AdvancementType.GOAL,
                            false, false, false)
                    .addCriterion("reached", count(milestone.requiredBadges()))
                    .save(saver, path("milestone/" + milestone.key()), existingFileHelper);
        }
    }

    private static ItemLike iconFor(Tier tier) {
        // The switch expression has no default, so adding a Tier constant fails to compile until
        // it is given an icon here.
        return switch (tier) {
            case COMMON -> Items.OAK_PLANKS;
            case UNCOMMON -> Items.IRON_INGOT;
            case RARE -> Items.GOLD_INGOT;
            case VERY_RARE -> Items.DIAMOND;
            case ULTRA_RARE -> Items.AMETHYST_SHARD;
        };
    }

    private static Criterion<BadgeProgressTrigger.Instance> biome(ResourceLocation biomeId) {
        return new Criterion<>(ModCriteria.BADGE_PROGRESS.get(),
                BadgeProgressTrigger.Instance.forBiome(biomeId));
    }

    private static Criterion<BadgeProgressTrigger.Instance> ofTier(Tier tier) {
        return new Criterion<>(ModCriteria.BADGE_PROGRESS.get(),
                BadgeProgressTrigger.Instance.forTier(tier));
    }

    private static Criterion<BadgeProgressTrigger.Instance> count(int minBadges) {
        return new Criterion<>(ModCriteria.BADGE_PROGRESS.get(),
                BadgeProgressTrigger.Instance.forCount(minBadges));
    }

    /**
     * Every id lands in the mod's namespace; for example, path("tier/" + tier.path()) names a tier
     * node beside the root.
     */
    private static ResourceLocation path(String suffix) {
        return ExplorersBadges.id(suffix);
    }
}
