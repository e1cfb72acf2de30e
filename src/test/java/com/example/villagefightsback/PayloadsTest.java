/*
 * Checks the mod's network payloads in two ways. The first test posts a registration event whose
 * registrar records every protocol version asked for and every payload type id. Server-bound
 * registrations are sent into the same id set as client-bound ones. The second test sends payloads
 * and reads their effects back from client state, the player's chat log, the level's particles and
 * the open screen, relying on the server and player that ServerTest sets up.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagefightsback.client.ClientState;
import com.example.villagefightsback.network.*;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class PayloadsTest extends ServerTest {
    @Test
    void registersSixteenUnderProtocolOne() {
        Set<String> versions = new HashSet<>();
        Set<Object> ids = new HashSet<>();
        // The anonymous event overrides registrar(version), so each registration the mod makes on
        // this event passes through the recording registrar below.
        ModLoader.load(TheVillageFightsBack.class).post(new RegisterPayloadHandlersEvent() {
            @Override
            public PayloadRegistrar registrar(String version) {
                versions.add(version);
                return new PayloadRegistrar(version) {
                    @Override
                    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
                            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
                        ids.add(type.id());
                        return this;
                    }

                    @Override
                    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
                            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
                        // Server-bound types are added to the same set, so a type registered in
                        // both directions is counted once.
                        return playToClient(type, codec, handler);
                    }
                };
            }
        });
        // Only one version string was ever requested, and it was "1".
        assertEquals(Set.of("1"), versions);
        // Sixteen distinct type ids across both directions; a duplicate registration would not
        // raise this count.
        assertEquals(16, ids.size());
    }

    /**
     * Renders the open screen into a fresh GuiGraphics and returns its recorded draws as one
     * string; it needs a screen to be open.
     */
    static String screen() {
        GuiGraphics g = new GuiGraphics();
        Minecraft.getInstance().screen.render(g, 0, 0, 0);
        return g.drawn().toString();
    }

    @Test
    void payloadsReachTheirHandlersWithTheirValues() {
        ServerPlayer p = setUpPlayer("Pat", false);
        PacketDistributor.sendToPlayer(p, new EmeraldTintPacket(11));
        PacketDistributor.sendToPlayer(p, new ScreenShakePacket(12));
        PacketDistributor.sendToPlayer(p, new LimboCooldownPacket(13));
        // The tick counts arrive unchanged: 11, 12 and 13 go into the three separate fields.
        assertEquals(11, ClientState.emeraldTintTicks);
        assertEquals(12, ClientState.screenShakeTicks);
        assertEquals(13, ClientState.limboCooldownTicks);
        PacketDistributor.sendToPlayer(p, new VillageDiscoveryPacket(new BlockPos(1, -2, 3)));
        PacketDistributor.sendToPlayer(p, new ScytheSavePacket());
        // Both messages reach the player's chat in the order sent, with their colour codes kept
        // and the negative y printed as -2.
        assertEquals("[§aVillage discovered at 1, -2, 3., §5The Limbo Scythe saved a villager.]",
                p.told().stream().map(c -> c.getString()).toList().toString());
        PacketDistributor.sendToServer(new LimboBeamPacket(new BlockPos(4, 70, -6)));
        // The beam at block (4, 70, -6) yields one particle at 4.5, 71.5, -5.5, which is 0.5 added
        // on x and z and 1.5 on y.
        assertEquals("[4.5 71.5 -5.5]", level.particles.toString());
        PacketDistributor.sendToPlayer(p, new OpenLimboBookPacket());
        assertTrue(screen().contains("text Limbo Book"));
        PacketDistributor.sendToPlayer(p, new ObliterationFurnaceScreenPacket());
        assertTrue(screen().contains("text Obliteration Furnace"));
    }
}
