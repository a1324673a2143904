// Stand-in for owo-lib's RenderEffectWrapper: a child whose render effects are not kept, since nothing is drawn.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;

public class RenderEffectWrapper<C extends Component> extends Component {

    private final C child;

    RenderEffectWrapper(C child) {
        this.child = child;
        child.parent(this);
    }

    public C child() {
        return child;
    }

    public void effect(RenderEffect effect) {
    }

    public void clearEffects() {
    }

    public record RenderEffect(Color tint) {

        public static RenderEffect color(Color color) {
            return new RenderEffect(color);
        }
    }
}
