// Stand-in for Minecraft's net.minecraft.world.ItemInteractionResult: how a block took an item.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS, CONSUME, PASS_TO_DEFAULT_BLOCK_INTERACTION;

    public boolean consumesAction() { return this != PASS_TO_DEFAULT_BLOCK_INTERACTION; }
    public InteractionResult result() { return consumesAction() ? InteractionResult.valueOf(name()) : InteractionResult.PASS; }
}
