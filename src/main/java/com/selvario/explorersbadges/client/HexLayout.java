package com.selvario.explorersbadges.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Hexagonal ring layout: each ring around the center slot holds six times its index in slots,
 * with neighbours at spacing {@value #STEP}.
 */
public final class HexLayout {
    /** Center-to-center distance between neighbouring slots. */
    public static final int STEP = 40;

    // Unit directions at 60 degree steps in screen space.
    private static final double DX = Math.sqrt(3) / 2;
    /**
     * The index order is up, upper-left, lower-left, down, lower-right, upper-right. Screen y
     * grows downward, so negative y means up.
     */
    private static final double[][] DIRECTIONS = {
            {0, -1}, {-DX, -0.5}, {-DX, 0.5}, {0, 1}, {DX, 0.5}, {DX, -0.5}
    };
    // Directions walked, in order, around a ring starting from its top corner.
    private static final int[] LEG_ORDER = {2, 3, 4, 5, 0, 1};

    public record Slot(int ring, int x, int y) {
    }

    private HexLayout() {
    }

    /** Slot offsets for {@code count} badges, ring by ring outward from the center. */
    public static List<Slot> forCount(int count) {
        List<Slot> slots = new ArrayList<>(Math.max(0, count));
        if (count <= 0) {
            return slots;
        }
        slots.add(new Slot(0, 0, 0));
        // The loop stops as soon as count is reached, so the outermost ring may be partial. For
        // example, count 8 gives the center, all 6 slots of ring 1, and 1 slot of ring 2.
        for (int ring = 1; slots.size() < count; ring++) {
            // Each ring starts at its top corner, ring*STEP above the center. For ring 1 that is
            // (0, -40).
            double x = DIRECTIONS[0][0] * ring * STEP;
            double y = DIRECTIONS[0][1] * ring * STEP;
            for (int leg : LEG_ORDER) {
                for (int step = 0; step < ring; step++) {
                    // Positions accumulate in doubles and are rounded only when stored, so
                    // rounding error does not build up along a leg.
                    slots.add(new Slot(ring, (int) Math.round(x), (int) Math.round(y)));
                    if (slots.size() >= count) {
                        return slots;
                    }
                    // Walking ring steps along each of the 6 legs returns to the start, giving
                    // 6*ring slots per ring.
                    x += DIRECTIONS[leg][0] * STEP;
                    y += DIRECTIONS[leg][1] * STEP;
                }
            }
        }
        return slots;
    }
}
