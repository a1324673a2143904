// Stand-in for owo-lib's OverlayContainer: a child shown above the screen.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Component;

public class OverlayContainer<C extends Component> extends Component {

    private final C child;

    OverlayContainer(C child) {
        this.child = child;
        child.parent(this);
    }

    public C child() {
        return child;
    }

    public OverlayContainer<C> closeOnClick(boolean closeOnClick) {
        return this;
    }
}
