package com.selvario.explorersbadges.client;

import com.selvario.explorersbadges.ExplorersBadges;
import com.selvario.explorersbadges.config.Tier;

import net.minecraft.resources.ResourceLocation;

/**
 * Resolves badge artwork sprites under
 * {@code assets/explorersbadges/textures/gui/}.
 *
 * <ul>
 *   <li>{@code gui/badge/<path>.png} - unlocked badge art</li>
 *   <li>{@code gui/badge_locked/<path>.png} - locked badge art</li>
 *   <li>{@code gui/tier/<tier>.png} - tier hub buttons</li>
 *   <li>{@code gui/tier/mastery.png} - milestone hub button</li>
 *   <li>{@code gui/milestone/<key>.png} - milestone trophies</li>
 * </ul>
 */
public final class BadgeTextures {

    /** Sprite size in pixels (128x128). */
    public static final int SIZE = 128;

    private BadgeTextures() {
    }

    /**
     * The sprite is chosen by biome path alone, so two biome ids from different namespaces with
     * the same path share one sprite.
     */
    public static ResourceLocation badge(ResourceLocation biomeId, boolean unlocked) {
        String folder = unlocked ? "badge" : "badge_locked";
        return ExplorersBadges.id("textures/gui/" + folder + "/" + biomeId.getPath() + ".png");
    }

    public static ResourceLocation tierButton(Tier tier) {
        // The tier path becomes the file name, for example gui/tier/<path>.png.
        return ExplorersBadges.id("textures/gui/tier/" + tier.path() + ".png");
    }

    public static ResourceLocation masteryButton() {
        return ExplorersBadges.id("textures/gui/tier/mastery.png");
    }

    /**
     * The milestone key is used as the file name as-is.
     */
    public static ResourceLocation milestone(String milestoneKey) {
        return ExplorersBadges.id("textures/gui/milestone/" + milestoneKey + ".png");
    }
}
