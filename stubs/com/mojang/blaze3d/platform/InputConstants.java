// Stand-in for Minecraft 1.21.1's InputConstants: the GLFW key codes that the mod binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {

    public static final int KEY_B = 66;
    public static final int KEY_G = 71;
    public static final int KEY_H = 72;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM
    }
}
