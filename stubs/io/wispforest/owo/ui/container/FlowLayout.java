// Stand-in for owo-lib's FlowLayout: children in a row or a column, with the properties set on it.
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

    private final Algorithm algorithm;
    private final List<Component> children = new ArrayList<>();
    private int gap;
    private Surface surface;
    private Insets padding = Insets.of(0);
    private HorizontalAlignment horizontalAlignment = HorizontalAlignment.LEFT;
    private VerticalAlignment verticalAlignment = VerticalAlignment.TOP;
    private boolean allowOverflow;

    FlowLayout(Sizing horizontalSizing, Sizing verticalSizing, Algorithm algorithm) {
        this.algorithm = algorithm;
        sizing(horizontalSizing, verticalSizing);
    }

    public Algorithm algorithm() {
        return algorithm;
    }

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
        this.gap = gap;
        return this;
    }

    public int gap() {
        return gap;
    }

    public FlowLayout surface(Surface surface) {
        this.surface = surface;
        return this;
    }

    public Surface surface() {
        return surface;
    }

    public FlowLayout padding(Insets padding) {
        this.padding = padding;
        return this;
    }

    public Insets padding() {
        return padding;
    }

    public FlowLayout horizontalAlignment(HorizontalAlignment alignment) {
        this.horizontalAlignment = alignment;
        return this;
    }

    public HorizontalAlignment horizontalAlignment() {
        return horizontalAlignment;
    }

    public FlowLayout verticalAlignment(VerticalAlignment alignment) {
        this.verticalAlignment = alignment;
        return this;
    }

    public VerticalAlignment verticalAlignment() {
        return verticalAlignment;
    }

    public FlowLayout allowOverflow(boolean allowOverflow) {
        this.allowOverflow = allowOverflow;
        return this;
    }

    public boolean allowOverflow() {
        return allowOverflow;
    }

    public enum Algorithm {
        HORIZONTAL, VERTICAL
    }
}
