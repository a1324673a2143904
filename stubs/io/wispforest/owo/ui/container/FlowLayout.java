// Stand-in for owo-lib's FlowLayout: children in a row or a column; its look and alignment are not kept, since nothing is laid out or drawn.
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Component;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Insets;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends Component {

    private final List<Component> children = new ArrayList<>();

    /**
     * Passes both sizings on, but the Component stub keeps only the horizontal one, whereas
     * owo-lib keeps both.
     */
    FlowLayout(Sizing horizontalSizing, Sizing verticalSizing) {
        sizing(horizontalSizing, verticalSizing);
    }

    /**
     * Only records the child and sets its parent link, which the Component stub uses to pass
     * unhandled mouse events upward. No layout runs, unlike owo-lib, which lays the container out
     * again when a child is added.
     */
    public FlowLayout child(Component child) {
        children.add(child);
        child.parent(this);
        return this;
    }

    public FlowLayout removeChild(Component child) {
        if (children.remove(child)) {
            child.parent(null);
        }
        return this;
    }

    public List<Component> children() {
        return List.copyOf(children);
    }

    public FlowLayout gap(int gap) {
        return this;
    }

    public FlowLayout surface(Surface surface) {
        return this;
    }

    public FlowLayout padding(Insets padding) {
        return this;
    }

    public FlowLayout horizontalAlignment(HorizontalAlignment alignment) {
        return this;
    }

    public FlowLayout verticalAlignment(VerticalAlignment alignment) {
        return this;
    }

    public FlowLayout allowOverflow(boolean allowOverflow) {
        return this;
    }
}
