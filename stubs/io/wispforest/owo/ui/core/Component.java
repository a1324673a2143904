// Stand-in for owo-lib's UI Component: keeps its horizontal sizing, positioning and tooltip, and hands mouse events to its subscribers, then its parent. No layout or drawing.
package io.wispforest.owo.ui.core;

import io.wispforest.owo.ui.event.MouseDown;
import io.wispforest.owo.ui.event.MouseDrag;
import io.wispforest.owo.ui.event.MouseEnter;
import io.wispforest.owo.ui.event.MouseLeave;
import io.wispforest.owo.ui.event.MouseScroll;
import io.wispforest.owo.ui.event.MouseUp;
import io.wispforest.owo.util.EventSource;

import java.util.List;

import javax.annotation.Nullable;

/**
 * An abstract class here, whereas owo-lib's Component is an interface that its base components
 * implement.
 */
public abstract class Component {

    private final EventSource<MouseDown> mouseDown = new EventSource<>();
    private final EventSource<MouseUp> mouseUp = new EventSource<>();
    private final EventSource<MouseEnter> mouseEnter = new EventSource<>();
    private final EventSource<MouseLeave> mouseLeave = new EventSource<>();
    private final EventSource<MouseDrag> mouseDrag = new EventSource<>();
    private final EventSource<MouseScroll> mouseScroll = new EventSource<>();
    @Nullable
    private Component parent;
    private Sizing horizontalSizing = Sizing.content();
    /**
     * Null until set, unlike owo-lib, where a component starts with layout positioning.
     */
    @Nullable
    private Positioning positioning;
    private List<net.minecraft.network.chat.Component> tooltip = List.of();

    /**
     * The vertical sizing is dropped; owo-lib keeps both axes.
     */
    public Component sizing(Sizing horizontal, Sizing vertical) {
        horizontalSizing = horizontal;
        return this;
    }

    public Sizing horizontalSizing() {
        return horizontalSizing;
    }

    public Component positioning(Positioning positioning) {
        this.positioning = positioning;
        return this;
    }

    @Nullable
    public Positioning positioning() {
        return positioning;
    }

    /**
     * Ignored and returns this; owo-lib stores the z-index for drawing order.
     */
    public Component zIndex(int zIndex) {
        return this;
    }

    public Component tooltip(List<net.minecraft.network.chat.Component> tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public List<net.minecraft.network.chat.Component> tooltip() {
        return tooltip;
    }

    public void parent(@Nullable Component parent) {
        this.parent = parent;
    }

    public EventSource<MouseDown> mouseDown() {
        return mouseDown;
    }

    public EventSource<MouseUp> mouseUp() {
        return mouseUp;
    }

    public EventSource<MouseEnter> mouseEnter() {
        return mouseEnter;
    }

    public EventSource<MouseLeave> mouseLeave() {
        return mouseLeave;
    }

    public EventSource<MouseDrag> mouseDrag() {
        return mouseDrag;
    }

    public EventSource<MouseScroll> mouseScroll() {
        return mouseScroll;
    }

    /**
     * Unlike owo-lib, where a parent hands a press down to the child under the cursor, here a
     * press goes to this component's own subscribers first. It climbs to the parent only if none
     * of them returns true. anyMatch stops at the first subscriber that returns true, so later
     * subscribers are not called. A component with no parent returns false once its subscribers
     * decline. The up, drag and scroll handlers below follow the same order.
     */
    public boolean onMouseDown(double mouseX, double mouseY, int button) {
        return mouseDown.subscribers().stream().anyMatch(s -> s.onMouseDown(mouseX, mouseY, button))
                || parent != null && parent.onMouseDown(mouseX, mouseY, button);
    }

    public boolean onMouseUp(double mouseX, double mouseY, int button) {
        return mouseUp.subscribers().stream().anyMatch(s -> s.onMouseUp(mouseX, mouseY, button))
                || parent != null && parent.onMouseUp(mouseX, mouseY, button);
    }

    public boolean onMouseDrag(double mouseX, double mouseY, double deltaX, double deltaY, int button) {
        return mouseDrag.subscribers().stream().anyMatch(s -> s.onMouseDrag(mouseX, mouseY, deltaX, deltaY, button))
                || parent != null && parent.onMouseDrag(mouseX, mouseY, deltaX, deltaY, button);
    }

    public boolean onMouseScroll(double mouseX, double mouseY, double amount) {
        return mouseScroll.subscribers().stream().anyMatch(s -> s.onMouseScroll(mouseX, mouseY, amount))
                || parent != null && parent.onMouseScroll(mouseX, mouseY, amount);
    }

    public void onMouseEnter() {
        mouseEnter.subscribers().forEach(MouseEnter::onMouseEnter);
    }

    public void onMouseLeave() {
        mouseLeave.subscribers().forEach(MouseLeave::onMouseLeave);
    }
}
