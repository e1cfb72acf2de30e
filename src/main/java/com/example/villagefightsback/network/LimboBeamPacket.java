/*
 * Carries a block position from client to server, where the handler spawns a thin column of
 * happy-villager particles over that block. The position travels through BlockPos.STREAM_CODEC,
 * and the particle call is queued with enqueueWork so that it runs as a main-thread task.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> server: a Limbo beam at {@code target}, shown as a column of light there.
 */
public record LimboBeamPacket(BlockPos target) implements CustomPacketPayload {
    public static final Type<LimboBeamPacket> TYPE = new Type<>(TheVillageFightsBack.id("limbo_beam"));
    public static final StreamCodec<RegistryFriendlyByteBuf, LimboBeamPacket> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, LimboBeamPacket::target, LimboBeamPacket::new);

    @Override public Type<LimboBeamPacket> type() { return TYPE; }

    public static void handle(LimboBeamPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            // sendParticles needs the server level, which is reached through the sender as a
            // ServerPlayer, so any other player type ends the task with nothing shown. The +0.5
            // offsets center the twenty particles on the block in X and Z, and +1.5 starts them
            // half a block above its top. Spreads of 0.1, 1.0 and 0.1 at speed 0 keep the column
            // narrow and tall.
            if (!(context.player() instanceof ServerPlayer player)) return;
            // Light only: the beam grants nothing and changes no block.
            player.serverLevel().sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    msg.target().getX() + 0.5, msg.target().getY() + 1.5, msg.target().getZ() + 0.5,
                    20, 0.1, 1.0, 0.1, 0.0);
        });
    }
}
