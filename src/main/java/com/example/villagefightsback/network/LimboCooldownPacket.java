/*
 * Carries the Limbo beam's cooldown length from server to client and writes it into
 * ClientState.limboCooldownTicks on arrival. The count is encoded as a VarInt and read back into a
 * new record through the canonical constructor.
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
 * Server -> client: the Limbo beam cools down for {@code ticks} ticks.
 */
public record LimboCooldownPacket(int ticks) implements CustomPacketPayload {
    public static final Type<LimboCooldownPacket> TYPE = new Type<>(TheVillageFightsBack.id("limbo_cooldown"));
    public static final StreamCodec<RegistryFriendlyByteBuf, LimboCooldownPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.VAR_INT, LimboCooldownPacket::ticks, LimboCooldownPacket::new);

    @Override public Type<LimboCooldownPacket> type() { return TYPE; }

    public static void handle(LimboCooldownPacket msg, IPayloadContext context) {
        // A new packet overwrites the stored count instead of extending it, so sending 0 sets the
        // client's cooldown to zero.
        context.enqueueWork(() -> ClientState.limboCooldownTicks = msg.ticks());
    }
}
