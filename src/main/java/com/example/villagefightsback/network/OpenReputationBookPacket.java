/*
 * Sends a player's reputation number and the reputation log lines from server to client, and opens
 * them on the client as a titled book. A hand-written codec pairs write and read, so the two must
 * keep the same field order. The handler turns the payload into the book's lines, with the number
 * first and the log after it.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ClientState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: open the Reputation Book on the player's reputation and the reputation log.
 */
public record OpenReputationBookPacket(int reputation, List<String> log) implements CustomPacketPayload {
    public static final Type<OpenReputationBookPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("open_reputation_book"));
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenReputationBookPacket> STREAM_CODEC =
            StreamCodec.ofMember(OpenReputationBookPacket::write, OpenReputationBookPacket::read);

    private void write(RegistryFriendlyByteBuf buf) {
        // A fixed four-byte int, as reputation is often negative.
        buf.writeInt(reputation);
        // writeCollection puts a VarInt count before the strings, and this is what readList in
        // read expects to find after the int.
        buf.writeCollection(log, (b, s) -> b.writeUtf(s));
    }

    /**
     * Reads in write's order, int first and then the list, so changing either method alone would
     * misread every later byte.
     */
    private static OpenReputationBookPacket read(RegistryFriendlyByteBuf buf) {
        return new OpenReputationBookPacket(buf.readInt(), buf.readList(b -> b.readUtf()));
    }

    @Override public Type<OpenReputationBookPacket> type() { return TYPE; }

    public static void handle(OpenReputationBookPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            List<String> lines = new ArrayList<>();
            // The number line goes first: reputation -3 with log [a, b] gives the lines
            // [Reputation: -3, a, b].
            lines.add("Reputation: " + msg.reputation());
            lines.addAll(msg.log());
            ClientState.open(Component.literal("Reputation Book"), lines);
        });
    }
}
