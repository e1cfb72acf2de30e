// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder: an item use's result and stack.
package net.minecraft.world;

public record InteractionResultHolder<T>(InteractionResult getResult) {
    public static <T> InteractionResultHolder<T> success(T object) { return new InteractionResultHolder<>(InteractionResult.SUCCESS); }
    public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(InteractionResult.PASS); }
}
