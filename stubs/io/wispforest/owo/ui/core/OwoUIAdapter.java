// Stand-in for owo-lib's OwoUIAdapter: holds a screen's root component, made to fill the screen.
package io.wispforest.owo.ui.core;

import java.util.function.BiFunction;

import net.minecraft.client.gui.screens.Screen;

public class OwoUIAdapter<R extends Component> {

    public final R rootComponent;

    private OwoUIAdapter(R rootComponent) {
        this.rootComponent = rootComponent;
    }

    /**
     * The screen is ignored, unlike in owo-lib.
     */
    public static <R extends Component> OwoUIAdapter<R> create(Screen screen, BiFunction<Sizing, Sizing, R> rootFactory) {
        return new OwoUIAdapter<>(rootFactory.apply(Sizing.fill(100), Sizing.fill(100)));
    }
}
