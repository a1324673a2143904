/*
 * Checks the mod's advancement tree in two ways. First, a data-generation run must write the
 * expected advancement JSON files. Second, in a loaded dedicated-server game, walking a player
 * through biome strips must complete the matching root, tier and biome nodes, and the first
 * milestone only after five biomes. Each test gets its own temporary game directory from JUnit.
 * The data run receives it as the neoforge.gameDir property, and the in-game test hands it to
 * TestGame.load.
 */
package com.selvario.explorersbadges.data;

import static com.selvario.explorersbadges.TestGame.walk;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selvario.explorersbadges.TestGame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.data.loading.DatagenModLoader;

class BadgeAdvancementsTest {

    @TempDir
    Path gameDir;

    /**
     * Parses one generated file into a Gson object tree, so the assertions can read parent,
     * display and criteria entries by key.
     */
    private static JsonObject read(Path file) throws IOException {
        return new Gson().fromJson(Files.readString(file), JsonObject.class);
    }

    @Test
    void theDataRunWritesTheTree() throws Exception {
        // The data run reads the game directory from this system property, so it must be set
        // before DatagenModLoader.main runs. It is never cleared, so it stays set for the rest of
        // the JVM.
        System.setProperty("neoforge.gameDir", gameDir.toString());
        Path out = gameDir.resolve("generated");
        DatagenModLoader.main(new String[] {"--output", out.toString()});

        Path tree = out.resolve("data/explorersbadges/advancement");
        Map<String, JsonObject> files;
        try (Stream<Path> walk = Files.walk(tree)) {
            // Keys are paths relative to the advancement folder with backslashes turned into
            // slashes, so lookups like "tier/rare.json" work on any OS. The IOException is wrapped
            // because the mapping lambda cannot throw checked exceptions.
            files = walk.filter(Files::isRegularFile).collect(Collectors.toMap(
                    file -> tree.relativize(file).toString().replace('\\', '/'), file -> {
                        try {
                            return read(file);
                        } catch (IOException e) {
                            throw new IllegalStateException(e);
                        }
                    }));
        }
        // Files.walk recurses into the tier, biome and milestone subfolders, so any extra or
        // missing generated file anywhere in the tree changes this count and fails the test.
        assertEquals(1 + 5 + 63 + 4, files.size());
        // Only the root lacks a parent; the next two checks sample a tier hanging off root and a
        // biome hanging off its tier.
        assertFalse(files.get("root.json").has("parent"));
        assertEquals("explorersbadges:root", files.get("tier/ultra_rare.json").get("parent").getAsString());
        assertEquals("explorersbadges:tier/rare", files.get("biome/deep_frozen_ocean.json").get("parent").getAsString());
        assertEquals("Rare", files.get("tier/rare.json").getAsJsonObject("criteria").getAsJsonObject("first_of_tier")
                .getAsJsonObject("conditions").get("tier").getAsString());
        // Milestones form a straight chain starting at root, so each entry must name the entry
        // before it as its parent.
        List<String> chain = List.of("root", "milestone/wanderer", "milestone/pathfinder", "milestone/master_explorer",
                "milestone/legendary_explorer");
        for (int i = 1; i < chain.size(); i++) {
            JsonObject milestone = files.get(chain.get(i) + ".json");
            assertEquals("explorersbadges:" + chain.get(i - 1), milestone.get("parent").getAsString());
            // At i == 4 (legendary_explorer) the frame must be "challenge"; the three earlier
            // milestones must use "goal".
            assertEquals(i == 4 ? "challenge" : "goal", milestone.getAsJsonObject("display").get("frame").getAsString());
        }
        assertEquals(63, files.get("milestone/legendary_explorer.json").getAsJsonObject("criteria").getAsJsonObject("reached")
                .getAsJsonObject("conditions").get("min_badges").getAsInt());
        // Every criterion in every file must use the mod's badge_progress trigger. A file with no
        // criteria object makes getAsJsonObject return null and the test fail with a
        // NullPointerException.
        files.values().forEach(advancement -> advancement.getAsJsonObject("criteria").entrySet().forEach(criterion ->
                assertEquals("explorersbadges:badge_progress", criterion.getValue().getAsJsonObject().get("trigger").getAsString())));
    }

    @Test
    void badgesCompleteTheirNodesInGame() throws Exception {
        List<String> strips = List.of("plains", "desert", "forest", "taiga", "river");
        // The five biome names given to TestGame.server are the same ones that walk later uses to
        // move the player.
        TestGame.load(gameDir, Dist.DEDICATED_SERVER);
        MinecraftServer server = TestGame.server(strips);
        ServerPlayer player = TestGame.join(server);
        // Keyed by id path alone, for example "tier/common". The last assertion confirms the
        // explorersbadges namespace for root. toMap would throw if two namespaces shared a path.
        Map<String, AdvancementHolder> advancements = server.getAdvancements().stream()
                .collect(Collectors.toMap(holder -> holder.id().getPath(), holder -> holder));

        // After the first biome, the failure message of each assertion names the node that was
        // checked.
        walk(server, player, strips, "plains");
        for (String done : List.of("root", "tier/common", "biome/plains")) {
            assertTrue(player.getAdvancements().isDone(advancements.get(done)), done);
        }
        for (String open : List.of("tier/rare", "biome/desert", "milestone/wanderer")) {
            assertFalse(player.getAdvancements().isDone(advancements.get(open)), open);
        }
        for (String biome : List.of("desert", "forest", "taiga")) {
            walk(server, player, strips, biome);
        }
        // Four visited biomes leave wanderer open and the fifth, river, completes it, so this
        // milestone needs exactly five badges.
        assertFalse(player.getAdvancements().isDone(advancements.get("milestone/wanderer")));
        walk(server, player, strips, "river");
        assertTrue(player.getAdvancements().isDone(advancements.get("milestone/wanderer")));
        assertEquals(ResourceLocation.fromNamespaceAndPath("explorersbadges", "root"), advancements.get("root").id());
    }
}
