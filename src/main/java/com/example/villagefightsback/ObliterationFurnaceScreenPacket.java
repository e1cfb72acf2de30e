/*
 * An empty payload the server sends to open the Obliteration Furnace screen; the client handler
 * opens a titled lines screen through ClientState with no lines.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.client.ClientState;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: open the Obliteration Furnace screen.
 */
public record ObliterationFurnaceScreenPacket() implements CustomPacketPayload {
    public static final Type<ObliterationFurnaceScreenPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("obliteration_furnace_screen"));
    /**
     * The unit codec writes no bytes and decodes to one shared instance, which is enough because
     * the record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ObliterationFurnaceScreenPacket> STREAM_CODEC =
            StreamCodec.unit(new ObliterationFurnaceScreenPacket());

    @Override public Type<ObliterationFurnaceScreenPacket> type() { return TYPE; }

    public static void handle(ObliterationFurnaceScreenPacket msg, IPayloadContext context) {
        // enqueueWork runs the screen change on the client's main thread rather than the network
        // thread.
        context.enqueueWork(() -> ClientState.open(Component.literal("Obliteration Furnace"), List.of()));
    }
}
