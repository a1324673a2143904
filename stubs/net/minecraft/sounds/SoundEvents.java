// Stand-in for Minecraft 1.21.1's SoundEvents: the sounds that the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    public static final SoundEvent BEACON_ACTIVATE = sound("block.beacon.activate");
    public static final SoundEvent PLAYER_LEVELUP = sound("entity.player.levelup");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = sound("ui.toast.challenge_complete");

    private SoundEvents() {
    }

    private static SoundEvent sound(String path) {
        // These sounds are not registered in any sound registry, unlike Minecraft's.
        return new SoundEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
