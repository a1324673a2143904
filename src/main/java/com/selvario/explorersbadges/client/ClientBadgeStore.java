/*
 * Keeps the local player's BadgeData in one static field: set swaps in new data, and clear resets
 * it to an empty BadgeData.
 */
package com.selvario.explorersbadges.client;

import com.selvario.explorersbadges.badge.BadgeData;

/** Client-side cache of the local player's badge data. */
public final class ClientBadgeStore {
    private static BadgeData current = new BadgeData();

    private ClientBadgeStore() {
    }

    public static BadgeData get() {
        return current;
    }

    public static void set(BadgeData data) {
        current = data;
    }

    public static void clear() {
        current = new BadgeData();
    }
}
