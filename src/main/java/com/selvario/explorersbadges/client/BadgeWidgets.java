package com.selvario.explorersbadges.client;

import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.TextureComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.container.RenderEffectWrapper;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.HorizontalAlignment;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.Surface;
import io.wispforest.owo.ui.core.VerticalAlignment;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Small, reusable owo-ui building blocks shared by every badge screen. */
public final class BadgeWidgets {
    /** Darkening tint applied to icons while they are not hovered. */
    private static final Color DIM = Color.ofArgb(0xFF8A8A8A);

    private BadgeWidgets() {
    }

    /** A fixed-size blended texture, used for badge and milestone icons alike. */
    public static TextureComponent icon(ResourceLocation texture, int size) {
        // The texture is drawn from a 128x128 region of a 128x128 sheet and then scaled to the
        // requested size.
        TextureComponent icon = Components.texture(texture, 0, 0,
                BadgeTextures.SIZE, BadgeTextures.SIZE, BadgeTextures.SIZE, BadgeTextures.SIZE);
        icon.blend(true);
        icon.sizing(Sizing.fixed(size), Sizing.fixed(size));
        return icon;
    }

    /**
     * Wraps {@code icon} in a render-effect container so it is tinted with {@link #DIM} by default
     * and shown without effects while hovered.
     */
    public static RenderEffectWrapper<TextureComponent> highlightOnHover(TextureComponent icon) {
        RenderEffectWrapper<TextureComponent> wrapper = Containers.renderEffect(icon);
        // The dim tint starts applied, so an icon looks dimmed until the first hover.
        wrapper.effect(RenderEffectWrapper.RenderEffect.color(DIM));
        // Entering only clears the effect. Leaving clears before re-adding, because the tint would
        // otherwise stack a second copy on top of the first.
        icon.mouseEnter().subscribe(wrapper::clearEffects);
        icon.mouseLeave().subscribe(() -> {
            wrapper.clearEffects();
            wrapper.effect(RenderEffectWrapper.RenderEffect.color(DIM));
        });
        return wrapper;
    }

    /**
     * A small text button: a panel that lights up on hover and runs its action on a left click.
     */
    public static final class TextButton {
        /**
         * Both surfaces are opaque ARGB colours: a flat fill plus an outline that brightens on
         * hover.
         */
        private static final Surface IDLE = Surface.flat(0xFF3C3C3C).and(Surface.outline(0xFF5A5A5A));
        private static final Surface HOVERED = Surface.flat(0xFF565656).and(Surface.outline(0xFF8A8A8A));

        private final FlowLayout root;
        private final LabelComponent label;
        private boolean active = true;

        private TextButton(FlowLayout root, LabelComponent label) {
            this.root = root;
            this.label = label;
        }

        public static TextButton of(Component labelText, int width, int height, Runnable onPress) {
            FlowLayout root = Containers.horizontalFlow(Sizing.fixed(width), Sizing.fixed(height));
            root.surface(IDLE).horizontalAlignment(HorizontalAlignment.CENTER).verticalAlignment(VerticalAlignment.CENTER);
            LabelComponent label = Components.label(labelText);
            root.child(label);
            TextButton button = new TextButton(root, label);
            // The listeners read button.active on every event, so setActive takes effect without
            // resubscribing.
            root.mouseEnter().subscribe(() -> {
                if (button.active) {
                    root.surface(HOVERED);
                }
            });
            // Leaving always restores IDLE, even while inactive, since an inactive button may
            // still be showing HOVERED.
            root.mouseLeave().subscribe(() -> root.surface(IDLE));
            root.mouseDown().subscribe((mouseX, mouseY, mouseButton) -> {
                // Only the left button (0) triggers the action. Returning false for other buttons
                // or an inactive button leaves the click unhandled.
                if (button.active && mouseButton == 0) {
                    onPress.run();
                    return true;
                }
                return false;
            });
            return button;
        }

        public io.wispforest.owo.ui.core.Component component() {
            return root;
        }

        public void setLabel(Component text) {
            label.text(text);
        }

        /** Inactive buttons never light up and report clicks as unhandled. */
        public void setActive(boolean active) {
            this.active = active;
            // Resets to IDLE so a button deactivated under the cursor does not stay lit.
            root.surface(IDLE);
        }
    }
}
