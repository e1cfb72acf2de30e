/*
 * Sets how long the client shows the bell hint by storing the tick count in
 * ClientState.spawnHintTicks. The count travels as a VarInt.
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
 * Server -> client: show the bell hint for {@code ticks} ticks; 0 clears it.
 */
public record SpawnHintPacket(int ticks) implements CustomPacketPayload {
    public static final Type<SpawnHintPacket> TYPE = new Type<>(TheVillageFightsBack.id("spawn_hint"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SpawnHintPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, SpawnHintPacket::ticks, SpawnHintPacket::new);

    @Override public Type<SpawnHintPacket> type() { return TYPE; }

    public static void handle(SpawnHintPacket msg, IPayloadContext context) {
        // The value is stored exactly as sent, with no range check, so a packet of 0 sets the
        // stored count to zero.
        context.enqueueWork(() -> ClientState.spawnHintTicks = msg.ticks());
    }
}
