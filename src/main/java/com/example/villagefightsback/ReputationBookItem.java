package com.example.villagefightsback;

import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.OpenReputationBookPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Reputation Book, the guide every non-Survival player starts with. Reading it shows the
 * player's reputation and the reputation log.
 */
public class ReputationBookItem extends Item {
    public ReputationBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the server knows the reputation; the client opens the book when the payload arrives.
        if (player instanceof ServerPlayer sp) {
            ReputationData data = ReputationData.get(sp.getServer());
            ModNetwork.sendTo(sp, new OpenReputationBookPacket(data.get(sp.getUUID()), data.logLines()));
        }
        return InteractionResultHolder.success(player.getItemInHand(hand));
    }
}
