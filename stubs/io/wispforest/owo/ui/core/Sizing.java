// Stand-in for owo-lib's Sizing.
package io.wispforest.owo.ui.core;

public record Sizing(Method method, int value) {

    public static Sizing fixed(int value) {
        return new Sizing(Method.FIXED, value);
    }

    public static Sizing content() {
        return new Sizing(Method.CONTENT, 0);
    }

    public static Sizing fill(int percent) {
        return new Sizing(Method.FILL, percent);
    }

    public enum Method {
        FIXED, CONTENT, FILL
    }
}
