// Stand-in for owo-lib's LabelComponent.
package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Component;

/**
 * Holds only its text, with no color, shadow or width settings, unlike owo-lib's LabelComponent.
 */
public class LabelComponent extends Component {

    private net.minecraft.network.chat.Component text;

    LabelComponent(net.minecraft.network.chat.Component text) {
        this.text = text;
    }

    public LabelComponent text(net.minecraft.network.chat.Component text) {
        this.text = text;
        return this;
    }

    public net.minecraft.network.chat.Component text() {
        return text;
    }
}
