/*
 * Tells the client that the Limbo Scythe saved a villager, and shows this as a chat line through
 * ClientState.tell. The payload carries no fields.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ClientState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: the Limbo Scythe saved a villager.
 */
public record ScytheSavePacket() implements CustomPacketPayload {
    public static final Type<ScytheSavePacket> TYPE = new Type<>(TheVillageFightsBack.id("scythe_save"));
    /**
     * Because the codec writes nothing, the payload's type id is the whole message.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ScytheSavePacket> STREAM_CODEC =
            StreamCodec.unit(new ScytheSavePacket());

    @Override public Type<ScytheSavePacket> type() { return TYPE; }

    public static void handle(ScytheSavePacket msg, IPayloadContext context) {
        // §5 is the dark-purple formatting code, so the whole line is shown in that colour.
        context.enqueueWork(() -> ClientState.tell("§5The Limbo Scythe saved a villager."));
    }
}
