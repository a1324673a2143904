package com.selvario.explorersbadges.spawn;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Remembers whether this world's first spawn anchor decision has already been made, so a
 * later server start never rerolls a different biome. Read and written with the overworld's
 * data storage.
 */
public class SpawnAnchorData extends SavedData {

    /**
     * This name is the saved-data file name in the overworld's data storage; renaming it loses the
     * stored flag, and a world would then be seen as unanchored again.
     */
    public static final String FILE_ID = "explorersbadges_spawn_anchor";

    public static final Factory<SpawnAnchorData> FACTORY =
            new Factory<>(SpawnAnchorData::new, (tag, provider) -> load(tag), null);

    private boolean anchored;

    public boolean isAnchored() {
        return anchored;
    }

    public void markAnchored() {
        this.anchored = true;
        // setDirty() is needed for the new value to be written on the next save.
        setDirty();
    }

    private static SpawnAnchorData load(CompoundTag tag) {
        SpawnAnchorData data = new SpawnAnchorData();
        // A missing key reads as false, so a tag without it loads as not yet anchored.
        data.anchored = tag.getBoolean("anchored");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("anchored", anchored);
        return tag;
    }
}
