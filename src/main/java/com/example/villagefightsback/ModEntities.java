/*
 * Registers the Village Spirit entity type in a deferred register, which the mod entry point hands
 * to the mod bus, and answers two mod-bus events with that type: attribute creation for every
 * side, and renderer registration only on the client, where it is drawn with the vanilla Allay
 * renderer. Both handlers call VILLAGE_SPIRIT.get(), which resolves only after the register has
 * fired, so they depend on those events coming after registration.
 */
package com.example.villagefightsback;

import net.minecraft.client.renderer.entity.AllayRenderer;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entities: the Village Spirit, with its attributes and, on the client, the Allay's
 * look.
 */
@EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    private ModEntities() {}

    /**
     * Nothing here exists until this register is attached to the mod bus; without that,
     * VILLAGE_SPIRIT.get() fails in both handlers below.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, TheVillageFightsBack.MODID);

    /** Sized like the Allay it is drawn as. */
    public static final DeferredHolder<EntityType<?>, EntityType<VillageSpiritEntity>> VILLAGE_SPIRIT =
            ENTITY_TYPES.register("village_spirit", () -> EntityType.Builder
                    .of(VillageSpiritEntity::new, MobCategory.CREATURE)
                    .sized(0.35f, 0.6f)
                    .build("village_spirit"));

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // A living entity type needs its attribute set put here, or its mobs cannot be created.
        event.put(VILLAGE_SPIRIT.get(), VillageSpiritEntity.createAttributes().build());
    }

    /** Client only, so a dedicated server never loads the renderer classes. */
    @EventBusSubscriber(modid = "thevillagefightsback", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {}

        @SubscribeEvent
        public static void onRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // The Allay renderer is built per type from the renderer context, so the spirit takes
            // the Allay's model and textures.
            event.registerEntityRenderer(VILLAGE_SPIRIT.get(), AllayRenderer::new);
        }
    }
}
