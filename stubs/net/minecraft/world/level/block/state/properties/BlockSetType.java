// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockSetType: a wood or metal set.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(boolean canOpenByHand) {
    public static final BlockSetType OAK = new BlockSetType(true);
}
