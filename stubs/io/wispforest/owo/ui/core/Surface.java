// Stand-in for owo-lib's Surface: a description of the background, which is not drawn.
package io.wispforest.owo.ui.core;

public record Surface(String description) {

    public static final Surface VANILLA_TRANSLUCENT = new Surface("vanilla_translucent");
    public static final Surface DARK_PANEL = new Surface("dark_panel");

    public static Surface flat(int color) {
        return new Surface(String.format("flat(#%08X)", color));
    }

    public static Surface outline(int color) {
        return new Surface(String.format("outline(#%08X)", color));
    }

    public Surface and(Surface surface) {
        return new Surface(description + " and " + surface.description);
    }
}
