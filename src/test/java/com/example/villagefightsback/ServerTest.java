package com.example.villagefightsback;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A fresh stand-in server on flat ground (surface at y 64) with the mod loaded, as the host runs
 * it. The config is put back after each test, since its values outlive the server.
 */
public abstract class ServerTest {
    protected MinecraftServer server;
    protected ServerLevel level;
    private final Map<String, Object> config = new HashMap<>();

    @BeforeEach
    void startServer() {
        ModLoader.load(TheVillageFightsBack.class);
        Config.VALUES.forEach((k, v) -> config.put(k, v.get()));
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
        server = new MinecraftServer();
        level = server.overworld();
        level.layFlatGround(64);
        server.start();
    }

    @AfterEach
    @SuppressWarnings("unchecked")
    void stopServer() {
        server.stop();
        config.forEach((k, v) -> ((ModConfigSpec.ConfigValue<Object>) Config.VALUES.get(k)).set(v));
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    /** An operator who answered world setup with the given experience (Creative when false). */
    protected ServerPlayer setUpPlayer(String name, boolean survival) {
        WorldModeData.get(server).chooseExperience(survival);
        WorldModeData.get(server).chooseDifficulty(Difficulty.NORMAL);
        return server.getPlayerList().login(name, true);
    }
}
