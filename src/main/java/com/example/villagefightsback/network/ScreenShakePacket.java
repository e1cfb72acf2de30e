/*
 * Asks the client to shake its screen by storing a tick count in ClientState.screenShakeTicks. The
 * count is written as a VarInt, and the handler writes it during a main-thread task.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ClientState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: shake the screen for {@code ticks} ticks.
 */
public record ScreenShakePacket(int ticks) implements CustomPacketPayload {
    public static final Type<ScreenShakePacket> TYPE = new Type<>(TheVillageFightsBack.id("screen_shake"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ScreenShakePacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, ScreenShakePacket::ticks, ScreenShakePacket::new);

    @Override public Type<ScreenShakePacket> type() { return TYPE; }

    public static void handle(ScreenShakePacket msg, IPayloadContext context) {
        // Each packet replaces the remaining shake time, so a short shake that arrives during a
        // long one cuts the long one down.
        context.enqueueWork(() -> ClientState.screenShakeTicks = msg.ticks());
    }
}
