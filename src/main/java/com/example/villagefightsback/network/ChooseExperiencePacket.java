/*
 * Server-side handling of a one-boolean client request that records the world's experience choice,
 * true meaning Survival and false Creative. The handler moves onto the game thread and drops the
 * request unless the sender is a server player, WorldModeEvents.canChoose allows it and no
 * difficulty has been chosen yet. It then stores the flag in WorldModeData, logs it and echoes the
 * choice back to the player in gray chat with a gold or green label.
 */
package com.example.villagefightsback.network;

import com.example.villagefightsback.TheVillageFightsBack;
import com.example.villagefightsback.WorldModeData;
import com.example.villagefightsback.WorldModeEvents;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client -> Server. Фиксирует режим опыта (true=Survival/false=Creative).
 */
public record ChooseExperiencePacket(boolean survival) implements CustomPacketPayload {
    public static final Type<ChooseExperiencePacket> TYPE =
            new Type<>(TheVillageFightsBack.id("choose_experience"));
    /**
     * The wire form is a single boolean, written with ByteBufCodecs.BOOL and rebuilt through the
     * record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChooseExperiencePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, ChooseExperiencePacket::survival,
                    ChooseExperiencePacket::new);

    @Override public Type<ChooseExperiencePacket> type() { return TYPE; }

    public static void handle(ChooseExperiencePacket msg, IPayloadContext context) {
        // enqueueWork runs the body on the game thread, so the saved data and the player are read
        // and changed there rather than on the network thread.
        context.enqueueWork(() -> {
            // Anything other than a server player ends the handler silently; no rejection below
            // sends the player a reply either.
            if (!(context.player() instanceof ServerPlayer player)) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;
            if (!WorldModeEvents.canChoose(player)) return;
            WorldModeData data = WorldModeData.get(server);
            // Выбор уже зафиксирован сложностью — повторно не меняем
            if (data.chosenDifficulty() != null) return;
            // The handler itself does not stop a later request from calling this again while the
            // difficulty is still unset.
            data.chooseExperience(msg.survival());
            TheVillageFightsBack.LOGGER.info("[The Village Fights Back] experience set to \"{}\" by {}.",
                    msg.survival() ? "Survival" : "Creative",
                    player.getGameProfile().getName());
            player.sendSystemMessage(Component.literal("[The Village Fights Back] "
                    + "Experience: ").withStyle(ChatFormatting.GRAY)
                    .append(Component.literal(msg.survival() ? "Survival" : "Creative")
                            .withStyle(msg.survival() ? ChatFormatting.GOLD : ChatFormatting.GREEN)));
        });
    }
}
