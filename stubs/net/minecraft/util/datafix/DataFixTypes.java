// Stand-in for Minecraft 1.21.1's DataFixTypes: the data-fixing kind of saved data, which the stand-ins never upgrade.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
