// Stand-in for NeoForge's ExistingFileHelper: the stand-in data run checks no existing resources.
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper {
}
