/*
 * Finds, creates and parses the TOML badge file and publishes the result as one shared BadgeConfig
 * in a static field. loadOrCreate copies the bundled template into the config folder when the file
 * is absent, parses the file, and parses the template instead when reading fails. get returns
 * whatever was published, or parses the template itself if nothing was loaded yet. Parsing reads
 * tier bases, dimension multipliers and category attributes before the biome entries, because each
 * biome entry needs all three to compute its points and its attribute.
 */
package com.selvario.explorersbadges.config;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.selvario.explorersbadges.ExplorersBadges;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads {@code config/Explorer's Badges/explorer_badges_config.toml} and keeps the active
 * {@link BadgeConfig}. If the file is missing, the default template bundled in the jar is
 * copied there first. Tolerant by design: one broken entry produces a log warning, never a crash.
 */
public final class ConfigLoader {

    public static final String CONFIG_FOLDER = "Explorer's Badges";
    public static final String CONFIG_FILE = "explorer_badges_config.toml";
    /**
     * The leading slash makes getResourceAsStream resolve this path from the jar root rather than
     * from this class's package.
     */
    private static final String TEMPLATE_RESOURCE = "/explorersbadges/default_explorer_badges_config.toml";

    /**
     * Null until loadOrCreate or get first assigns it. Each later loadOrCreate replaces the whole
     * object, so a caller still holding an earlier BadgeConfig keeps seeing the old values.
     */
    private static BadgeConfig active;

    private ConfigLoader() {
    }

    public static BadgeConfig get() {
        if (active == null) {
            // Safety net when nothing was loaded yet: read the bundled template instead.
            ExplorersBadges.LOGGER.warn("Config was requested before it was loaded; falling back to the bundled template");
            active = parseTemplate();
        }
        return active;
    }

    /**
     * Recomputed on each call from FMLPaths, so it follows whatever config directory the loader
     * reports at that moment.
     */
    public static Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve(CONFIG_FOLDER).resolve(CONFIG_FILE);
    }

    /** Creates the config copy if missing and then parses it. */
    public static void loadOrCreate() {
        Path file = configFile();
        try {
            // createDirectories does nothing when the folder already exists, so this is harmless
            // on every load after the first.
            Files.createDirectories(file.getParent());
            // An existing file is never overwritten, so user edits survive restarts. A failure in
            // this block is only logged, and the parse step below still runs.
            if (!Files.exists(file)) {
                copyTemplateTo(file);
                ExplorersBadges.LOGGER.info("Created config at {}", file);
            }
        } catch (IOException e) {
            ExplorersBadges.LOGGER.error("Could not prepare {}: {}", file, e.toString());
        }

        BadgeConfig parsed = null;
        // Checked again because the copy above may have failed and left no file. In that case
        // parsed stays null and the template is used directly.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                parsed = parse(reader);
            } catch (Exception e) {
                ExplorersBadges.LOGGER.error("Failed to read {}; falling back to the bundled template: {}", file, e.toString());
            }
        }
        active = parsed != null ? parsed : parseTemplate();
        ExplorersBadges.LOGGER.info("Config loaded: {} badges, {} milestones, stats {}",
                active.totalBadges(), active.milestones().size(),
                active.statsEnabledGlobally() ? "enabled" : "disabled");
    }

    private static void copyTemplateTo(Path target) throws IOException {
        try (InputStream in = openTemplate()) {
            // Files.copy without options throws if the target already exists. loadOrCreate only
            // calls this after checking that the file is absent.
            Files.copy(in, target);
        }
    }

    private static InputStream openTemplate() throws IOException {
        InputStream in = ConfigLoader.class.getResourceAsStream(TEMPLATE_RESOURCE);
        // getResourceAsStream reports a missing resource with null, so it is turned into an
        // IOException here to share the callers' error handling.
        if (in == null) {
            throw new IOException("Missing bundled template " + TEMPLATE_RESOURCE + " inside the jar");
        }
        return in;
    }

    private static BadgeConfig parseTemplate() {
        try (Reader reader = new InputStreamReader(openTemplate(), StandardCharsets.UTF_8)) {
            return parse(reader);
        } catch (Exception e) {
            ExplorersBadges.LOGGER.error("The bundled template could not be parsed: {}", e.toString());
            // Used when even the template fails: stats enabled, no badges and no milestones, so
            // lookups return null or empty lists instead of throwing.
            return new BadgeConfig(true, List.of(), List.of());
        }
    }

    // ------------------------------------------------------------------------------------------
    // Parser
    // ------------------------------------------------------------------------------------------

    private static BadgeConfig parse(Reader reader) {
        UnmodifiableConfig root = TomlFormat.instance().createParser().parse(reader);

        // A missing key or any non-boolean value, such as the quoted string "false", leaves stats
        // enabled.
        boolean statsEnabled = bool(root.get("general.statsEnabledGlobally"), true);

        Map<Tier, Double> tierBase = readTierBase(root.get("tiers"));
        Map<String, Double> dimensionMultipliers = readDoubleMap(root.get("dimensionMultipliers"));
        Map<String, ResourceLocation> categoryAttributes = readCategories(root.get("categories"));

        List<BadgeDefinition> badges = readBadges(root.get("biomes"), tierBase, dimensionMultipliers, categoryAttributes);
        // Sorting by the full id string fixes the order whatever the TOML table order was, for
        // example minecraft:beach before minecraft:cold_ocean.
        badges.sort(Comparator.comparing(b -> b.biomeId().toString()));

        List<Milestone> milestones = readMilestones(root.get("milestones"));
        // Ascending by requiredBadges, so the list runs from the smallest threshold up. Ties keep
        // their read order because List.sort is stable.
        milestones.sort(Comparator.comparingInt(Milestone::requiredBadges));

        return new BadgeConfig(statsEnabled, badges, milestones);
    }

    private static Map<Tier, Double> readTierBase(@Nullable UnmodifiableConfig section) {
        Map<Tier, Double> result = new EnumMap<>(Tier.class);
        for (Tier tier : Tier.values()) {
            Object raw = section == null ? null : section.get(tier.configKey());
            // Integers and floats both arrive as Number, so 5 and 5.0 are accepted alike. Anything
            // else becomes 0, so every tier always has an entry.
            if (raw instanceof Number number) {
                result.put(tier, number.doubleValue());
            } else {
                ExplorersBadges.LOGGER.warn("[tiers] does not define '{}'; that tier will be worth 0 points", tier.configKey());
                result.put(tier, 0.0);
            }
        }
        return result;
    }

    private static Map<String, Double> readDoubleMap(@Nullable UnmodifiableConfig section) {
        Map<String, Double> result = new HashMap<>();
        if (section == null) {
            return result;
        }
        for (UnmodifiableConfig.Entry entry : section.entrySet()) {
            // A quoted value such as "2" is a String, not a Number, so it is skipped with a
            // warning.
            if (entry.getRawValue() instanceof Number number) {
                result.put(entry.getKey(), number.doubleValue());
            } else {
                ExplorersBadges.LOGGER.warn("[dimensionMultipliers] '{}' is not a number; ignored", entry.getKey());
            }
        }
        return result;
    }

    private static Map<String, ResourceLocation> readCategories(@Nullable UnmodifiableConfig section) {
        Map<String, ResourceLocation> result = new HashMap<>();
        if (section == null) {
            return result;
        }
        for (UnmodifiableConfig.Entry entry : section.entrySet()) {
            // Invalid ids are dropped here. A biome relying on that category then fails attribute
            // resolution later and is skipped.
            ResourceLocation attribute = parseAttribute(entry.getRawValue(), "[categories] " + entry.getKey());
            if (attribute != null) {
                result.put(entry.getKey(), attribute);
            }
        }
        return result;
    }

    private static List<BadgeDefinition> readBadges(
            @Nullable UnmodifiableConfig section,
            Map<Tier, Double> tierBase,
            Map<String, Double> dimensionMultipliers,
            Map<String, ResourceLocation> categoryAttributes) {

        List<BadgeDefinition> badges = new ArrayList<>();
        if (section == null) {
            ExplorersBadges.LOGGER.error("The config has no [biomes.*] section at all");
            return badges;
        }
        for (UnmodifiableConfig.Entry raw : section.entrySet()) {
            String biomeKey = raw.getKey();
            if (!(raw.getRawValue() instanceof UnmodifiableConfig entry)) {
                ExplorersBadges.LOGGER.warn("[biomes.{}] is not a table; ignored", biomeKey);
                continue;
            }

            // Bare keys get the minecraft namespace, so cold_ocean becomes minecraft:cold_ocean,
            // while a key containing a colon is used unchanged. tryParse returns null for text
            // that is not a valid id.
            ResourceLocation biomeId = ResourceLocation.tryParse(biomeKey.contains(":") ? biomeKey : "minecraft:" + biomeKey);
            if (biomeId == null) {
                ExplorersBadges.LOGGER.warn("[biomes.{}] is not a valid biome id; ignored", biomeKey);
                continue;
            }

            String tierKey = text(entry.get("tier"));
            // Tier names match case-insensitively through fromConfigKey, so rare and RARE both
            // give RARE.
            Tier tier = tierKey == null ? null : Tier.fromConfigKey(tierKey);
            if (tier == null) {
                ExplorersBadges.LOGGER.warn("[biomes.{}] has an unknown tier ('{}'); ignored", biomeKey, tierKey);
                continue;
            }

            // The dimension defaults to the overworld (multiplier 1) when omitted.
            String dimension = text(entry.get("dimension"));
            // An omitted dimension and a name absent from the multiplier table both end in the
            // warning below. For an omitted dimension the warning prints null.
            Double multiplier = dimension == null ? null : dimensionMultipliers.get(dimension);
            if (multiplier == null) {
                ExplorersBadges.LOGGER.warn("[biomes.{}] uses dimension '{}', missing from [dimensionMultipliers]; assuming x1", biomeKey, dimension);
                multiplier = 1.0;
            }

            // Attribute resolution: an explicit statOverride always wins, otherwise the category.
            String category = text(entry.get("category"));
            // An invalid statOverride is logged inside parseAttribute and returns null, so the
            // entry falls back to its category's attribute.
            ResourceLocation attribute = parseAttribute(entry.get("statOverride"), "[biomes." + biomeKey + "].statOverride");
            if (attribute == null) {
                attribute = category == null ? null : categoryAttributes.get(category);
            }
            if (attribute == null) {
                ExplorersBadges.LOGGER.warn("[biomes.{}] resolves to no attribute (category '{}'); ignored", biomeKey, category);
                continue;
            }

            Object override = entry.get("valueOverride");
            // A non-numeric valueOverride is treated as absent without a warning, so the computed
            // amount is used instead.
            Double amountOverride = override instanceof Number number ? number.doubleValue() : null;

            // Example: a tier base of 10 in a dimension with multiplier 2.5 gives 25 points.
            // readTierBase puts every tier into tierBase, so the default of 0 here is never
            // reached.
            double points = tierBase.getOrDefault(tier, 0.0) * multiplier;
            // An omitted dimension is stored as overworld and an omitted category as an empty
            // string. The attribute may come from statOverride even when a category is set.
            badges.add(new BadgeDefinition(
                    biomeId, tier, dimension == null ? "overworld" : dimension,
                    category == null ? "" : category, attribute, points, amountOverride));
        }
        return badges;
    }

    private static List<Milestone> readMilestones(@Nullable UnmodifiableConfig section) {
        List<Milestone> milestones = new ArrayList<>();
        if (section == null) {
            return milestones;
        }
        for (UnmodifiableConfig.Entry raw : section.entrySet()) {
            String key = raw.getKey();
            if (!(raw.getRawValue() instanceof UnmodifiableConfig entry)) {
                ExplorersBadges.LOGGER.warn("[milestones.{}] is not a table; ignored", key);
                continue;
            }
            Object required = entry.get("requiredBadges");
            Object bonus = entry.get("bonusPoints");
            // Both values must be numbers; a quoted number fails this check and the milestone is
            // skipped.
            if (!(required instanceof Number requiredNumber) || !(bonus instanceof Number bonusNumber)) {
                ExplorersBadges.LOGGER.warn("[milestones.{}] needs numeric requiredBadges and bonusPoints; ignored", key);
                continue;
            }
            // intValue truncates, so requiredBadges 2.9 becomes 2 and bonusPoints 7.5 becomes 7.
            milestones.add(new Milestone(key, requiredNumber.intValue(), bonusNumber.intValue()));
        }
        return milestones;
    }

    @Nullable
    private static ResourceLocation parseAttribute(@Nullable Object raw, String where) {
        if (raw == null) {
            return null;
        }
        // String.valueOf lets any TOML value be tried as an id, so a number or a boolean is judged
        // by its text form like any string.
        ResourceLocation id = ResourceLocation.tryParse(String.valueOf(raw));
        if (id == null) {
            ExplorersBadges.LOGGER.warn("{} is not a valid attribute id ('{}'); ignored", where, raw);
        }
        return id;
    }

    /** Any TOML value as text, so a number or boolean fails the lookup rather than the cast. */
    @Nullable
    private static String text(@Nullable Object raw) {
        return raw == null ? null : String.valueOf(raw);
    }

    private static boolean bool(@Nullable Object raw, boolean fallback) {
        return raw instanceof Boolean value ? value : fallback;
    }
}
