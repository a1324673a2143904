// Stand-in for owo-lib's MouseScroll event.
package io.wispforest.owo.ui.event;

@FunctionalInterface
public interface MouseScroll {

    boolean onMouseScroll(double mouseX, double mouseY, double amount);
}
