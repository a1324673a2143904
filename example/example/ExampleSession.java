/*
 * Runs one scripted play session from start to finish. It loads the mod for the client, deletes
 * any earlier saves/example world, and starts a server whose biome at each block comes from
 * biomeAt, so the walk list decides what lies east of WALK_START. Each step (spawn, every strip,
 * the G press) is followed by play, which prints only the lines that step added. An attribute
 * snapshot taken before the first step is compared after G, and then the finished advancements and
 * the hub's tier rows are printed.
 */
package example;

import com.mojang.blaze3d.platform.InputConstants;

import io.wispforest.owo.ui.base.BaseOwoScreen;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Component;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;

/**
 * The start: one short session that does the game's part through the stand-ins. It loads the
 * mod as a client with an integrated server, starts a new world, walks a player through the
 * biomes named on the command line, presses the ability key G and the hub key B, and prints what
 * the player sees.
 */
public final class ExampleSession {

    /**
     * Used only when no arguments are given. Entry i fills the i-th strip east of WALK_START.
     */
    private static final List<String> DEFAULT_BIOMES = List.of("plains", "desert", "the_void", "forest", "taiga",
            "jungle", "cherry_grove", "mushroom_fields");
    /** Around the origin the world is ocean, then bands of Common land biomes, and east of x = 1000 the walk. */
    private static final List<String> LAND = List.of("plains", "forest", "birch_forest", "taiga", "savanna", "desert",
            "river", "beach", "swamp", "snowy_plains", "sunflower_plains");
    /**
     * Strip i covers x from WALK_START + i * STRIP up to the block before the next strip. For
     * example, index 1 spans x = 1100 to 1199.
     */
    private static final int WALK_START = 1000;
    private static final int STRIP = 100;

    private ExampleSession() {
    }

    public static void main(String[] args) throws Exception {
        // Arguments replace the default list entirely. Each name is later read with
        // ResourceLocation.parse, so a bare name such as desert falls in the minecraft namespace.
        List<String> walk = args.length > 0 ? List.of(args) : DEFAULT_BIOMES;
        ModLoader.load(Dist.CLIENT);
        Path world = FMLPaths.GAMEDIR.get().resolve("saves/example");
        // Reverse path order deletes children before their parents, because Files.delete fails on
        // a directory that still has entries.
        if (Files.exists(world)) {
            try (Stream<Path> files = Files.walk(world)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        // The nanoTime seed differs on each run, and the biome lookup closes over the chosen walk
        // list.
        MinecraftServer server = new MinecraftServer("example", System.nanoTime(), pos -> biomeAt(walk, pos), (x, z) -> 64);
        server.start();
        BlockPos spawn = server.overworld().getSharedSpawnPos();
        System.out.printf("New world; spawn at %d %d %d in %s%n", spawn.getX(), spawn.getY(), spawn.getZ(), biomeAt(walk, spawn));

        Minecraft minecraft = Minecraft.getInstance();
        ServerPlayer player = minecraft.connect(server, "Explorer");
        // Taken before the first play so that the later comparison covers changes from spawn, the
        // walk and the G press together.
        Map<ResourceLocation, Double> before = attributes(player);
        play(server, minecraft, player, "Spawn");
        for (int i = 0; i < walk.size(); i++) {
            // Moves the player to the middle of strip i, one block above the surface. For example,
            // i = 2 gives x = 1000 + 200 + 50 = 1250.
            player.moveTo(WALK_START + i * STRIP + STRIP / 2.0, 65, 0);
            play(server, minecraft, player, "Walked into " + walk.get(i));
        }
        minecraft.pressKey(InputConstants.KEY_G);
        play(server, minecraft, player, "Pressed G");
        // The comparison is exact, so only attributes whose value moved at all are printed.
        before.forEach((id, value) -> {
            double now = player.getAttributeValue(id);
            if (now != value) {
                System.out.printf("%s: %s -> %s%n", id, value, now);
            }
        });

        System.out.println("Advancements made:");
        for (AdvancementHolder advancement : server.getAdvancements()) {
            if (player.getAdvancements().isDone(advancement)) {
                System.out.println("  " + advancement.id());
            }
        }

        minecraft.pressKey(InputConstants.KEY_B);
        minecraft.tick();
        System.out.println("Pressed B, the hub opens:");
        // Row 0 is read as one column per tier, with the name at child 0 and the count at child 2.
        // Row 1 holds the stats button label.
        FlowLayout root = ((BaseOwoScreen<FlowLayout>) minecraft.screen).rootComponent();
        for (Component column : ((FlowLayout) root.children().get(0)).children()) {
            List<Component> parts = ((FlowLayout) column).children();
            System.out.printf("  %-12s %s%n", text(parts.get(0)), text(parts.get(2)));
        }
        System.out.println("  [" + text(((FlowLayout) root.children().get(1)).children().get(0)) + "]");
        minecraft.disconnect();
        server.stop();
    }

    private static ResourceLocation biomeAt(List<String> walk, BlockPos pos) {
        // floorDiv keeps blocks west of the walk negative. For example, x = 999 gives floorDiv(-1,
        // 100) = -1, where plain division would give 0, the first strip. Strips past the end of
        // the list read as the_void.
        int strip = Math.floorDiv(pos.getX() - WALK_START, STRIP);
        if (strip >= 0) {
            return ResourceLocation.parse(strip < walk.size() ? walk.get(strip) : "the_void");
        }
        boolean ocean = Math.abs(pos.getX()) < 150 && Math.abs(pos.getZ()) < 150;
        // Truncating z / 200 makes band 0 span z = -199 to 199. For example, z = -200 gives -1,
        // which floorMod maps to index 10 (sunflower_plains), and z = 450 gives birch_forest.
        return ResourceLocation.withDefaultNamespace(ocean ? "ocean" : LAND.get(Math.floorMod(pos.getZ() / 200, LAND.size())));
    }

    /** Ten ticks of the server and the client, printing the chat and action-bar lines they bring. */
    private static void play(MinecraftServer server, Minecraft minecraft, ServerPlayer player, String what) {
        // The sizes are recorded before ticking, so the sublists below print only what these ten
        // ticks added.
        int chat = player.chat.size();
        int actionBar = player.actionBar.size();
        for (int tick = 0; tick < 10; tick++) {
            server.tick();
            minecraft.tick();
        }
        System.out.println(what);
        player.chat.subList(chat, player.chat.size()).forEach(line -> System.out.println("  [chat] " + line.getString()));
        player.actionBar.subList(actionBar, player.actionBar.size())
                .forEach(line -> System.out.println("  [action bar] " + line.getString()));
    }

    private static Map<ResourceLocation, Double> attributes(ServerPlayer player) {
        Map<ResourceLocation, Double> values = new LinkedHashMap<>();
        for (Holder.Reference<Attribute> attribute : BuiltInRegistries.ATTRIBUTE.holders()) {
            values.put(attribute.key().location(), player.getAttributeValue(attribute.key().location()));
        }
        return values;
    }

    private static String text(Component label) {
        return ((LabelComponent) label).text().getString();
    }
}
