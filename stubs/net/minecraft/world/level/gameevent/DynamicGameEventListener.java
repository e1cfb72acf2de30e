// Stand-in for Minecraft's net.minecraft.world.level.gameevent.DynamicGameEventListener: a moving game-event listener.
package net.minecraft.world.level.gameevent;

public class DynamicGameEventListener<T> {
}
