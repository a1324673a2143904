// Stand-in for FML's FMLEnvironment: the side the game runs on, set by each load.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {

    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
