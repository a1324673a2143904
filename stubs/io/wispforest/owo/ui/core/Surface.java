// Stand-in for owo-lib's Surface: a panel background; nothing is drawn, so it holds nothing.
package io.wispforest.owo.ui.core;

public final class Surface {

    public static final Surface VANILLA_TRANSLUCENT = new Surface();
    public static final Surface DARK_PANEL = new Surface();

    private Surface() {
    }

    public static Surface flat(int color) {
        return new Surface();
    }

    public static Surface outline(int color) {
        return new Surface();
    }

    /**
     * Drops the argument; owo-lib layers both surfaces.
     */
    public Surface and(Surface surface) {
        return this;
    }
}
