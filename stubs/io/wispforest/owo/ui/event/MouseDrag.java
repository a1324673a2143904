// Stand-in for owo-lib's MouseDrag event.
package io.wispforest.owo.ui.event;

@FunctionalInterface
public interface MouseDrag {

    boolean onMouseDrag(double mouseX, double mouseY, double deltaX, double deltaY, int button);
}
