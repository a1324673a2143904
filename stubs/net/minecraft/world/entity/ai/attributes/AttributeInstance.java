// Stand-in for Minecraft 1.21.1's AttributeInstance: a base value and modifiers kept by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {

    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Holder<Attribute> attribute) {
        this.attribute = attribute;
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute: " + modifier.id());
        }
    }

    public boolean removeModifier(ResourceLocation id) {
        return modifiers.remove(id) != null;
    }

    /** The base value plus every ADD_VALUE modifier. */
    public double getValue() {
        // Sums every modifier amount and returns it unclamped, unlike Minecraft, which passes the
        // result through the attribute's sanitizeValue.
        return attribute.value().getDefaultValue()
                + modifiers.values().stream().mapToDouble(AttributeModifier::amount).sum();
    }
}
