package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of The Village Fights Back: the loader constructs this with the mod bus, and it
 * hands the mod's registries, payloads and config to that bus.
 */
@Mod("thevillagefightsback")
public class TheVillageFightsBack {
    public static final String MODID = "thevillagefightsback";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public TheVillageFightsBack(IEventBus modBus, ModContainer container) {
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModEffects.MOB_EFFECTS.register(modBus);
        ModNetwork.register(modBus);
        container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modBus.addListener(WorldModeEvents::onConfigReloading);
    }

    /** A name in the mod's namespace, e.g. for payload types. */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
