// Stand-in for Minecraft 1.21.1's ChatFormatting: the colours and styles that the mod uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, YELLOW, WHITE, BOLD
}
