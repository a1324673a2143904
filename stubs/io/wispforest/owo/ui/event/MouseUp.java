// Stand-in for owo-lib's MouseUp event.
package io.wispforest.owo.ui.event;

@FunctionalInterface
public interface MouseUp {

    boolean onMouseUp(double mouseX, double mouseY, int button);
}
