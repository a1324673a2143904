// Stand-in for Minecraft 1.21.1's Screen: sized by the window when it opens; no drawing.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public abstract class Screen {

    public int width;
    public int height;

    public void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    public boolean isPauseScreen() {
        return true;
    }
}
