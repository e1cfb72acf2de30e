/*
 * Carries a server-built snapshot of brain-node figures and text logs to the client and opens the
 * screen there, where it is only drawn. write emits the fifteen record fields in declaration order
 * and read consumes them in that same order, so adding, removing or reordering a field needs
 * matching edits in write, read and the constructor call.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.BrainNodeScreenHooks;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Сервер -> клиент: открыть экран Центрального Спутникового Узла Мозга.
 * Несёт собранный сервером слепок показателей мозга/резиденции — клиент только
 * рисует присланный снимок.
 */
public record OpenBrainNodeScreenPacket(
        int level, int maxLevel, int emeralds, int costNext,
        int villagers, int guards, int golems, int fertilized, int organic,
        int reputation, List<String> reflexLog, List<String> organicLog,
        List<String> reputationLog, String metalLine,
        String progressOverride) implements CustomPacketPayload {

    public static final Type<OpenBrainNodeScreenPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("open_brain_node_screen"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenBrainNodeScreenPacket> STREAM_CODEC =
            StreamCodec.ofMember(OpenBrainNodeScreenPacket::write, OpenBrainNodeScreenPacket::read);

    private void write(RegistryFriendlyByteBuf buf) {
        // These counts use VarInt, which takes one byte for values under 128 but five bytes for
        // any negative number.
        buf.writeVarInt(level); buf.writeVarInt(maxLevel); buf.writeVarInt(emeralds);
        buf.writeVarInt(costNext); buf.writeVarInt(villagers); buf.writeVarInt(guards);
        buf.writeVarInt(golems); buf.writeVarInt(fertilized); buf.writeVarInt(organic);
        // reputation alone is a fixed four-byte int, so negative values cost no more than positive
        // ones; read must use readInt at this position, not readVarInt.
        buf.writeInt(reputation);
        // Each list goes out as a VarInt length followed by its strings, so an empty list costs a
        // single byte.
        buf.writeCollection(reflexLog, (b, s) -> b.writeUtf(s));
        buf.writeCollection(organicLog, (b, s) -> b.writeUtf(s));
        buf.writeCollection(reputationLog, (b, s) -> b.writeUtf(s));
        // writeUtf has no null marker, so metalLine and progressOverride must be non-null strings
        // within the default 32767-character limit, as must every log entry.
        buf.writeUtf(metalLine);
        buf.writeUtf(progressOverride);
    }

    private static OpenBrainNodeScreenPacket read(RegistryFriendlyByteBuf buf) {
        return new OpenBrainNodeScreenPacket(
                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                buf.readVarInt(), buf.readInt(),
                buf.readList(b -> b.readUtf()), buf.readList(b -> b.readUtf()),
                buf.readList(b -> b.readUtf()), buf.readUtf(), buf.readUtf());
    }

    @Override public Type<OpenBrainNodeScreenPacket> type() { return TYPE; }

    public static void handle(OpenBrainNodeScreenPacket msg, IPayloadContext context) {
        // Registered with playToClient, so this runs on the client; enqueueWork defers opening the
        // screen to the client's main thread.
        context.enqueueWork(() -> BrainNodeScreenHooks.open(msg));
    }
}
