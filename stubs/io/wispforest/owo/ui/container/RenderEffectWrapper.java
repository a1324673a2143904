// Stand-in for owo-lib's RenderEffectWrapper: a child with the render effects applied to it.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.Component;

import java.util.ArrayList;
import java.util.List;

public class RenderEffectWrapper<C extends Component> extends Component {

    private final C child;
    private final List<RenderEffect> effects = new ArrayList<>();

    RenderEffectWrapper(C child) {
        this.child = child;
        child.parent(this);
    }

    public C child() {
        return child;
    }

    public void effect(RenderEffect effect) {
        effects.add(effect);
    }

    public void clearEffects() {
        effects.clear();
    }

    public List<RenderEffect> effects() {
        return List.copyOf(effects);
    }

    public record RenderEffect(Color tint) {

        public static RenderEffect color(Color color) {
            return new RenderEffect(color);
        }
    }
}
