// Stand-in for Minecraft 1.21.1's Items: the advancement icons that the mod uses.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class Items {

    /**
     * Only these seven items exist here; Minecraft's Items holds every vanilla item.
     */
    public static final Item AMETHYST_SHARD = item("amethyst_shard");
    public static final Item DIAMOND = item("diamond");
    public static final Item FILLED_MAP = item("filled_map");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item NETHER_STAR = item("nether_star");
    public static final Item OAK_PLANKS = item("oak_planks");

    private Items() {
    }

    private static Item item(String path) {
        return new Item(ResourceLocation.withDefaultNamespace(path));
    }
}
