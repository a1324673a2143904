// Stand-in for owo-lib's Color.
package io.wispforest.owo.ui.core;

public record Color(int argb) {

    public static Color ofArgb(int argb) {
        return new Color(argb);
    }
}
