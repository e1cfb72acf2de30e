// Stand-in for Minecraft's net.minecraft.world.entity.ai.Brain: a mob's memories (none here).
package net.minecraft.world.entity.ai;

import com.mojang.serialization.Dynamic;
import net.minecraft.world.entity.LivingEntity;

public class Brain<E extends LivingEntity> {
    public static final class Provider<E extends LivingEntity> {
        public Brain<E> makeBrain(Dynamic<?> dynamic) { return new Brain<>(); }
    }
}
