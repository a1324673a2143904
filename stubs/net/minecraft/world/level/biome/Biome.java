// Stand-in for Minecraft 1.21.1's Biome: only its registry key matters here, which its Holder carries.
package net.minecraft.world.level.biome;

public class Biome {
}
