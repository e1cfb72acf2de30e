// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.IntegerProperty: whole numbers in a range.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    /**
     * There is no range check here; the game throws IllegalArgumentException when min is negative
     * or max is not above min.
     */
    private IntegerProperty(String name, int min, int max) { super(name, IntStream.rangeClosed(min, max).boxed().toList()); }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
}
