// Stand-in for owo-lib's MouseLeave event.
package io.wispforest.owo.ui.event;

@FunctionalInterface
public interface MouseLeave {

    void onMouseLeave();
}
