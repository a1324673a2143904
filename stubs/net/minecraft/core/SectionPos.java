// Stand-in for Minecraft 1.21.1's SectionPos: 16-block chunk sections.
package net.minecraft.core;

public final class SectionPos {

    private SectionPos() {
    }

    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }
}
