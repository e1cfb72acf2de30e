package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ClientState;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> Client. A new world waits on its setup: open the mode-select screen.
 */
public record OpenModeSelectPacket() implements CustomPacketPayload {
    public static final Type<OpenModeSelectPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("open_mode_select"));
    /** No fields: the payload's arrival is the whole message. */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenModeSelectPacket> STREAM_CODEC =
            StreamCodec.unit(new OpenModeSelectPacket());

    @Override public Type<OpenModeSelectPacket> type() { return TYPE; }

    public static void handle(OpenModeSelectPacket msg, IPayloadContext context) {
        context.enqueueWork(ClientState::openModeSelect);
    }
}
