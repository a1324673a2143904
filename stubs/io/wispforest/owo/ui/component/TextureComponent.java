// Stand-in for owo-lib's TextureComponent: the texture it shows; its region is not kept, since nothing is drawn.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;

import net.minecraft.resources.ResourceLocation;

public class TextureComponent extends Component {

    private final ResourceLocation texture;

    TextureComponent(ResourceLocation texture) {
        this.texture = texture;
    }

    public ResourceLocation texture() {
        return texture;
    }

    /**
     * Ignored here, unlike owo.
     */
    public TextureComponent blend(boolean blend) {
        return this;
    }
}
