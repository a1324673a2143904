// Stand-in for Minecraft 1.21.1's Item: known by its id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * Equal by id here, unlike Minecraft's identity.
 */
public record Item(ResourceLocation id) implements ItemLike {

    @Override
    public Item asItem() {
        return this;
    }
}
