package example;

import com.example.villagefightsback.TheVillageFightsBack;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

/**
 * Plays the host for the mod: a stand-in server on flat ground, one operator logged in, and the
 * world-setup screens left unanswered until the grace runs out.
 */
public final class ExampleServer {
    public static void main(String[] args) {
        ModLoader.load(TheVillageFightsBack.class);
        MinecraftServer server = new MinecraftServer();
        server.overworld().layFlatGround(64);
        server.start();
        ServerPlayer player = server.getPlayerList().login("Steve", true);
        // The setup grace is 2400 ticks; a few more let it run out.
        for (int i = 0; i < 2410; i++) {
            server.tickServer();
        }
        System.out.println(player.getGameProfile().getName() + " holds:");
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) System.out.println("  " + stack);
        }
        System.out.println(player.getGameProfile().getName() + " was told:");
        for (Component line : player.told()) {
            System.out.println("  " + line.getString());
        }
        server.stop();
    }
}
