/*
 * Announces to the client that a village was discovered at a block position, and prints the
 * coordinates as a chat line. The position is encoded with BlockPos.STREAM_CODEC.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.client.ClientState;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: the player discovered the village at {@code pos}.
 */
public record VillageDiscoveryPacket(BlockPos pos) implements CustomPacketPayload {
    public static final Type<VillageDiscoveryPacket> TYPE = new Type<>(TheVillageFightsBack.id("village_discovery"));
    public static final StreamCodec<RegistryFriendlyByteBuf, VillageDiscoveryPacket> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, VillageDiscoveryPacket::pos, VillageDiscoveryPacket::new);

    @Override public Type<VillageDiscoveryPacket> type() { return TYPE; }

    public static void handle(VillageDiscoveryPacket msg, IPayloadContext context) {
        // §a makes the line green. For example, pos (10, 64, -3) prints "Village discovered at 10,
        // 64, -3." with a trailing period after z.
        context.enqueueWork(() -> ClientState.tell("§aVillage discovered at "
                + msg.pos().getX() + ", " + msg.pos().getY() + ", " + msg.pos().getZ() + "."));
    }
}
