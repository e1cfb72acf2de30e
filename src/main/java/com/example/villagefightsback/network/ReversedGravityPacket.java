/*
 * Tells the client whether gravity is reversed in the player's dimension by storing one boolean in
 * ClientState.reversedGravity. The flag is written as a single byte by ByteBufCodecs.BOOL.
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
 * Server -> client: the new state of the Reversed Gravity in the player's dimension.
 */
public record ReversedGravityPacket(boolean reversed) implements CustomPacketPayload {
    public static final Type<ReversedGravityPacket> TYPE = new Type<>(TheVillageFightsBack.id("reversed_gravity"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ReversedGravityPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, ReversedGravityPacket::reversed, ReversedGravityPacket::new);

    @Override public Type<ReversedGravityPacket> type() { return TYPE; }

    public static void handle(ReversedGravityPacket msg, IPayloadContext context) {
        // The boolean replaces the previous state outright, so a false packet turns the effect off
        // and a repeated true changes nothing.
        context.enqueueWork(() -> ClientState.reversedGravity = msg.reversed());
    }
}
