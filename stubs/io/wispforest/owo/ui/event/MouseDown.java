// Stand-in for owo-lib's MouseDown event.
package io.wispforest.owo.ui.event;

@FunctionalInterface
public interface MouseDown {

    boolean onMouseDown(double mouseX, double mouseY, int button);
}
