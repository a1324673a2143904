// Stand-in for Minecraft 1.21.1's DataProvider: writes generated files.
package net.minecraft.data;

import java.io.IOException;

public interface DataProvider {

    void run() throws IOException;
}
