// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier: a type's base attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

// Nothing here reads attributes back, so the values are not kept.
public class AttributeSupplier {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder add(Holder<Attribute> attribute, double value) { return this; }
        public AttributeSupplier build() { return new AttributeSupplier(); }
    }
}
