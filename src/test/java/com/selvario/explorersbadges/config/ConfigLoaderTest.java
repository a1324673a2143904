/*
 * Tests how ConfigLoader finds, creates and parses the TOML config under the game folder. The
 * config path is resolved from the neoforge.gameDir property, so each test sets that property
 * before loading. The three cases are a missing file (the template is written), a hand-written
 * file with bad entries (they are skipped) and a file with broken syntax (the template is used).
 */
package com.selvario.explorersbadges.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.ResourceLocation;

class ConfigLoaderTest {

    @TempDir
    Path gameDir;

    /**
     * The property must be set before configFile() is called, or the file would resolve outside
     * the temporary folder.
     */
    private void write(String toml) throws Exception {
        System.setProperty("neoforge.gameDir", gameDir.toString());
        Files.createDirectories(ConfigLoader.configFile().getParent());
        Files.writeString(ConfigLoader.configFile(), toml);
        ConfigLoader.loadOrCreate();
    }

    @Test
    void anEmptyGameDirGetsTheTemplate() throws Exception {
        System.setProperty("neoforge.gameDir", gameDir.toString());
        ConfigLoader.loadOrCreate();

        Path file = gameDir.resolve("config").resolve("Explorer's Badges").resolve("explorer_badges_config.toml");
        assertTrue(Files.readString(file).contains("[biomes.plains]"));
        BadgeConfig config = ConfigLoader.get();
        // The template has 63 badges and lists its four milestones in this order.
        assertEquals(63, config.totalBadges());
        assertEquals(List.of("wanderer", "pathfinder", "master_explorer", "legendary_explorer"),
                config.milestones().stream().map(Milestone::key).toList());
        assertTrue(config.statsEnabledGlobally());
        // The spawn pool's oceans are Common; warm_ocean and deep_frozen_ocean are not.
        assertEquals(Tier.COMMON, config.badgeFor(ResourceLocation.withDefaultNamespace("deep_cold_ocean")).tier());
        assertEquals(Tier.UNCOMMON, config.badgeFor(ResourceLocation.withDefaultNamespace("warm_ocean")).tier());
        // No badge is defined for the_void, so the lookup returns null.
        assertNull(config.badgeFor(ResourceLocation.withDefaultNamespace("the_void")));
    }

    @Test
    void aHandWrittenFileIsReadToleratingBrokenEntries() throws Exception {
        write("""
                [general]
                statsEnabledGlobally = false
                [tiers]
                Common = 10
                Rare = 40
                [dimensionMultipliers]
                the_nether = 2.5
                broken = "2"
                [categories]
                speed = "minecraft:generic.movement_speed"
                armor = "minecraft:generic.armor"
                bad = "Not An Id"
                [biomes.plains]
                tier = "common"
                category = "speed"
                [biomes."mymod:ash_fields"]
                tier = "RARE"
                dimension = "the_nether"
                category = "speed"
                statOverride = "minecraft:generic.armor"
                [biomes.desert]
                tier = "Legendary"
                category = "speed"
                [biomes.forest]
                tier = "Very_rare"
                category = "speed"
                valueOverride = 0.5
                [biomes.taiga]
                tier = "Common"
                category = "bad"
                [biomes."Bad Biome"]
                tier = "Common"
                category = "speed"
                [milestones.late]
                requiredBadges = 3
                bonusPoints = 10
                [milestones.early]
                requiredBadges = 1.9
                bonusPoints = 4
                [milestones.broken]
                requiredBadges = "many"
                bonusPoints = 1
                """);
        BadgeConfig config = ConfigLoader.get();

        // Only three badges survive. Desert has an unknown tier, taiga's category is not a valid
        // id, and "Bad Biome" is not a valid id. The result is ordered by id, and the unqualified
        // plains key is given the minecraft namespace.
        assertEquals(List.of("minecraft:forest", "minecraft:plains", "mymod:ash_fields"),
                config.allBadges().stream().map(badge -> badge.biomeId().toString()).toList());
        BadgeDefinition plains = config.badgeFor(ResourceLocation.withDefaultNamespace("plains"));
        // Common = 10 gives 10 points. A badge with no dimension defaults to overworld, and its
        // amount is points * 0.0002.
        assertEquals(10.0, plains.points());
        assertEquals("overworld", plains.dimension());
        assertEquals(10 * 0.0002, plains.attributeAmount(), 1e-12);
        BadgeDefinition ash = config.badgeFor(ResourceLocation.fromNamespaceAndPath("mymod", "ash_fields"));
        // Rare 40 * the_nether 2.5 = 100 points. statOverride replaces the category's attribute.
        assertEquals(100.0, ash.points());
        assertEquals(ResourceLocation.withDefaultNamespace("generic.armor"), ash.attributeId());
        BadgeDefinition forest = config.badgeFor(ResourceLocation.withDefaultNamespace("forest"));
        // Very_rare has no entry in [tiers], so its points are 0. valueOverride sets the amount
        // directly regardless of points.
        assertEquals(0.0, forest.points());
        assertEquals(0.5, forest.attributeAmount());
        // requiredBadges 1.9 is read as 1 and "many" drops that milestone. Milestones are ordered
        // by required count, so early comes before late despite file order.
        assertEquals(List.of(new Milestone("early", 1, 4), new Milestone("late", 3, 10)), config.milestones());
        assertEquals(false, config.statsEnabledGlobally());
    }

    @Test
    void anUnreadableFileFallsBackToTheTemplate() throws Exception {
        // A syntax error is not partly read. The whole template is used instead, with its 63
        // badges.
        write("[biomes.plains\ntier = ");
        assertEquals(63, ConfigLoader.get().totalBadges());
    }
}
