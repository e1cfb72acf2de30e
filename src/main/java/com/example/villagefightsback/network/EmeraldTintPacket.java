/*
 * Carries one tick count from server to client and stores it in ClientState.emeraldTintTicks when
 * it arrives. The count travels as a VarInt, so a count under 128 costs a single byte. On receipt
 * the payload is matched by the emerald_tint id held in TYPE.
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
 * Server -> client: tint the screen emerald for {@code ticks} ticks.
 */
public record EmeraldTintPacket(int ticks) implements CustomPacketPayload {
    public static final Type<EmeraldTintPacket> TYPE = new Type<>(TheVillageFightsBack.id("emerald_tint"));
    public static final StreamCodec<RegistryFriendlyByteBuf, EmeraldTintPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, EmeraldTintPacket::ticks, EmeraldTintPacket::new);

    @Override public Type<EmeraldTintPacket> type() { return TYPE; }

    public static void handle(EmeraldTintPacket msg, IPayloadContext context) {
        // enqueueWork runs the assignment as a main-thread task, and it replaces any earlier count
        // rather than adding to it.
        context.enqueueWork(() -> ClientState.emeraldTintTicks = msg.ticks());
    }
}
