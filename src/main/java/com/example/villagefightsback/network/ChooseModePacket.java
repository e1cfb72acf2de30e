package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.WorldMode;
import com.example.villagefightsback.WorldModeData;
import com.example.villagefightsback.WorldModeEvents;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> Server. Records the world mode chosen on the mode-select screen.
 */
public record ChooseModePacket(WorldMode mode) implements CustomPacketPayload {
    public static final Type<ChooseModePacket> TYPE =
            new Type<>(TheVillageFightsBack.id("choose_mode"));
    /** The mode travels as its ordinal, so both sides must list the modes in the same order. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChooseModePacket> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> buf.writeVarInt(msg.mode().ordinal()),
                    buf -> new ChooseModePacket(WorldMode.values()[buf.readVarInt()]));

    @Override public Type<ChooseModePacket> type() { return TYPE; }

    public static void handle(ChooseModePacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            if (!WorldModeEvents.canChoose(player)) return;
            WorldModeData data = WorldModeData.get(server);
            // Once a difficulty fixed the setup, the mode changes only through the config command.
            if (data.chosenDifficulty() != null) return;
            data.choose(msg.mode());
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] world mode set to {} by {}.",
                    msg.mode(), player.getGameProfile().getName());
        });
    }
}
