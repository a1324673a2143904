// Stand-in for owo-lib's TextureComponent: a region of a texture.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;

import net.minecraft.resources.ResourceLocation;

public class TextureComponent extends Component {

    private final ResourceLocation texture;
    private final int regionWidth;
    private final int regionHeight;
    private boolean blend;

    TextureComponent(ResourceLocation texture, int regionWidth, int regionHeight) {
        this.texture = texture;
        this.regionWidth = regionWidth;
        this.regionHeight = regionHeight;
    }

    public ResourceLocation texture() {
        return texture;
    }

    public int regionWidth() {
        return regionWidth;
    }

    public int regionHeight() {
        return regionHeight;
    }

    public TextureComponent blend(boolean blend) {
        this.blend = blend;
        return this;
    }

    public boolean blend() {
        return blend;
    }
}
