// Stand-in for owo-lib's Components factory.
package io.wispforest.owo.ui.component;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class Components {

    private Components() {
    }

    /**
     * Keeps only the texture location and ignores u, v and the region and texture sizes, whereas
     * owo-lib's texture component draws that region.
     */
    public static TextureComponent texture(ResourceLocation texture, int u, int v, int regionWidth, int regionHeight,
                                           int textureWidth, int textureHeight) {
        return new TextureComponent(texture);
    }

    public static LabelComponent label(Component text) {
        return new LabelComponent(text);
    }
}
