// Stand-in for owo-lib's Positioning: absolute positions only.
package io.wispforest.owo.ui.core;

public record Positioning(int x, int y) {

    public static Positioning absolute(int x, int y) {
        return new Positioning(x, y);
    }
}
