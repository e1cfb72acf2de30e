package com.example.villagefightsback.network;

import com.example.villagefightsback.Difficulty;
import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.WorldModeData;
import com.example.villagefightsback.WorldModeEvents;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> Server. Records the chosen difficulty (a {@link Difficulty} id), which ends the world
 * setup.
 */
public record ChooseDifficultyPacket(int difficulty) implements CustomPacketPayload {
    public static final Type<ChooseDifficultyPacket> TYPE =
            new Type<>(TheVillageFightsBack.id("choose_difficulty"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ChooseDifficultyPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ChooseDifficultyPacket::difficulty,
                    ChooseDifficultyPacket::new);

    @Override public Type<ChooseDifficultyPacket> type() { return TYPE; }

    public static void handle(ChooseDifficultyPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            if (!WorldModeEvents.canChoose(player)) return;
            WorldModeData data = WorldModeData.get(server);
            // Setup ends once: on the first difficulty, or when the grace ran out on the config
            // defaults. Ending it again would place a second brain node at spawn.
            if (data.chosenDifficulty() != null || !data.isSetupPending()) return;
            Difficulty choice = Difficulty.byId(msg.difficulty());
            data.chooseDifficulty(choice);
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] difficulty set to {} by {}.",
                    choice, player.getGameProfile().getName());
            WorldModeEvents.endSetup(server);
        });
    }
}
