// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes: the attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute()), FLYING_SPEED = Holder.direct(new Attribute()),
            MOVEMENT_SPEED = Holder.direct(new Attribute()), FOLLOW_RANGE = Holder.direct(new Attribute());
}
