// Stand-in for owo-lib's BaseOwoScreen: builds its root component through its adapter when it opens.
package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.OwoUIAdapter;

import net.minecraft.client.gui.screens.Screen;

public abstract class BaseOwoScreen<R extends Component> extends Screen {

    protected OwoUIAdapter<R> uiAdapter;

    protected abstract OwoUIAdapter<R> createAdapter();

    protected abstract void build(R rootComponent);

    @Override
    protected void init() {
        uiAdapter = createAdapter();
        build(uiAdapter.rootComponent);
    }

    /** The built root, for a run to read. */
    public R rootComponent() {
        return uiAdapter.rootComponent;
    }
}
