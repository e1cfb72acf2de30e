/*
 * Opens the Limbo Book on the client when this field-less payload arrives. The handler calls
 * ClientState.open with the literal title and no body lines.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ClientState;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: open the Limbo Book.
 */
public record OpenLimboBookPacket() implements CustomPacketPayload {
    public static final Type<OpenLimboBookPacket> TYPE = new Type<>(TheVillageFightsBack.id("open_limbo_book"));
    /**
     * The unit codec writes no bytes and decodes every arrival to this one shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenLimboBookPacket> STREAM_CODEC =
            StreamCodec.unit(new OpenLimboBookPacket());

    @Override public Type<OpenLimboBookPacket> type() { return TYPE; }

    public static void handle(OpenLimboBookPacket msg, IPayloadContext context) {
        // An empty List.of() means the book opens with its title and no text lines.
        context.enqueueWork(() -> ClientState.open(Component.literal("Limbo Book"), List.of()));
    }
}
