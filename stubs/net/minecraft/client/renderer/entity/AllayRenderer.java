// Stand-in for Minecraft's net.minecraft.client.renderer.entity.AllayRenderer: the Allay's look.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.animal.allay.Allay;

public class AllayRenderer extends EntityRenderer<Allay> {
    public AllayRenderer(EntityRendererProvider.Context context) { super(context); }
}
