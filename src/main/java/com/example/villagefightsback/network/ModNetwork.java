/*
 * Registers every custom packet type of the mod with NeoForge and offers three thin send helpers
 * for server-to-client traffic. register must be given the mod event bus so that onRegister runs
 * when NeoForge fires RegisterPayloadHandlersEvent. Each entry there binds one packet's TYPE,
 * STREAM_CODEC and handle method to a single direction, and a packet is only accepted on the side
 * its registration names.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.ObliterationFurnaceScreenPacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Регистрация сетевых пакетов. Версия протокола "1" — клиент и сервер с одной
 * версией мода.
 */
public final class ModNetwork {

    /**
     * Version string handed to the registrar for all packets below; peers that registered these
     * channels under a different value are treated as incompatible, so it belongs in step with the
     * wire layout of every codec.
     */
    private static final String PROTOCOL = "1";

    /**
     * Private constructor, since only static members are used.
     */
    private ModNetwork() {}

    public static void register(IEventBus modBus) {
        modBus.addListener(ModNetwork::onRegister);
    }

    /**
     * All packets share this one registrar and therefore the same PROTOCOL; playToClient entries
     * run their handler on the client, playToServer entries on the server.
     */
    private static void onRegister(RegisterPayloadHandlersEvent event) {
        var registrar = event.registrar(PROTOCOL);
        // Сервер -> клиент: открыть экран узла мозга
        registrar.playToClient(OpenBrainNodeScreenPacket.TYPE, OpenBrainNodeScreenPacket.STREAM_CODEC,
                OpenBrainNodeScreenPacket::handle);
        registrar.playToClient(EmeraldTintPacket.TYPE, EmeraldTintPacket.STREAM_CODEC,
                EmeraldTintPacket::handle);
        registrar.playToClient(ScreenShakePacket.TYPE, ScreenShakePacket.STREAM_CODEC,
                ScreenShakePacket::handle);
        // Клиент -> сервер: луч лимба
        registrar.playToServer(LimboBeamPacket.TYPE, LimboBeamPacket.STREAM_CODEC,
                LimboBeamPacket::handle);
        registrar.playToClient(LimboCooldownPacket.TYPE, LimboCooldownPacket.STREAM_CODEC,
                LimboCooldownPacket::handle);
        registrar.playToClient(VillageDiscoveryPacket.TYPE, VillageDiscoveryPacket.STREAM_CODEC,
                VillageDiscoveryPacket::handle);
        // Режим мира
        registrar.playToClient(SpawnHintPacket.TYPE, SpawnHintPacket.STREAM_CODEC,
                SpawnHintPacket::handle);
        registrar.playToClient(OpenModeSelectPacket.TYPE, OpenModeSelectPacket.STREAM_CODEC,
                OpenModeSelectPacket::handle);
        // Client-to-server entries are exactly four: LimboBeamPacket and the three Choose packets;
        // every other entry here is server-to-client.
        registrar.playToServer(ChooseModePacket.TYPE, ChooseModePacket.STREAM_CODEC,
                ChooseModePacket::handle);
        // Выбор сложности и опыта
        registrar.playToServer(ChooseDifficultyPacket.TYPE, ChooseDifficultyPacket.STREAM_CODEC,
                ChooseDifficultyPacket::handle);
        registrar.playToServer(ChooseExperiencePacket.TYPE, ChooseExperiencePacket.STREAM_CODEC,
                ChooseExperiencePacket::handle);
        registrar.playToClient(ScytheSavePacket.TYPE, ScytheSavePacket.STREAM_CODEC,
                ScytheSavePacket::handle);
        registrar.playToClient(OpenReputationBookPacket.TYPE, OpenReputationBookPacket.STREAM_CODEC,
                OpenReputationBookPacket::handle);
        registrar.playToClient(ReversedGravityPacket.TYPE, ReversedGravityPacket.STREAM_CODEC,
                ReversedGravityPacket::handle);
        registrar.playToClient(OpenLimboBookPacket.TYPE, OpenLimboBookPacket.STREAM_CODEC,
                OpenLimboBookPacket::handle);
        // ObliterationFurnaceScreenPacket comes from the mod's root package rather than this one,
        // but registers the same way.
        registrar.playToClient(ObliterationFurnaceScreenPacket.TYPE, ObliterationFurnaceScreenPacket.STREAM_CODEC,
                ObliterationFurnaceScreenPacket::handle);
    }

    /** Сервер -> один игрок. */
    public static void sendTo(ServerPlayer player, CustomPacketPayload msg) {
        // Only this one player receives the payload; meant for types registered with playToClient
        // above.
        PacketDistributor.sendToPlayer(player, msg);
    }

    /** Сервер -> отслеживающие сущность (+ сам игрок). */
    public static void sendToTracking(Entity entity, CustomPacketPayload msg) {
        // Reaches every player tracking the entity and, when the entity is itself a player, that
        // player as well.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, msg);
    }

    /** Сервер -> все в измерении. */
    public static void sendToDimension(ServerLevel level, CustomPacketPayload msg) {
        // Reaches every player currently in the given level, regardless of distance.
        PacketDistributor.sendToPlayersInDimension(level, msg);
    }
}
