/*
 * Tests the Village Spirit entity. A spirit rises and later founds a brain node away from players
 * and from existing nodes. A spirit on an errand raises a villager who died in the current world
 * near a memorial only once, even across a save. A spirit relights a placed dead node and pays the
 * placer. Killing a spirit toggles reversed gravity for its killer. The reload helper saves a
 * spirit to a tag and loads it into a fresh entity, so each behaviour is shown to survive a chunk
 * reload.
 */
package com.example.villagefightsback;

import static org.junit.jupiter.api.Assertions.*;

import com.example.villagefightsback.client.ClientState;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class VillageSpiritTest extends ServerTest {
    /**
     * Creates a spirit at the given point and adds it to the level.
     */
    VillageSpiritEntity spirit(double x, double y, double z) {
        VillageSpiritEntity s = ModEntities.VILLAGE_SPIRIT.get().create(level);
        s.moveTo(x, y, z);
        level.addFreshEntity(s);
        return s;
    }

    /** As a chunk unloading and loading again would. */
    VillageSpiritEntity reload(VillageSpiritEntity s) {
        // Saves the spirit without its type id, because it is loaded straight into an entity of
        // the same type.
        CompoundTag tag = s.saveWithoutId(new CompoundTag());
        // The old spirit is discarded before the copy is spawned, so only one is ever active.
        s.discard();
        VillageSpiritEntity t = spirit(s.getX(), s.getY(), s.getZ());
        t.load(tag);
        return t;
    }

    int alive(BlockPos at) {
        // Counts living villagers in the one-block box at the position grown by 2 on every side, a
        // 5 by 5 by 5 space.
        return level.getEntitiesOfClass(Villager.class, new AABB(at).inflate(2), Entity::isAlive).size();
    }

    @Test
    void foundsNodeAwayFromPlayersAndNodes() {
        setUpPlayer("Ann", false);
        level.setBlock(new BlockPos(-3, 65, 4), ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), 3);
        Set<GlobalPos> nodes = BrainNodeData.get(server).blocks();
        // The live set of nodes is copied so the additions can be found afterwards.
        Set<GlobalPos> before = new HashSet<>(nodes);
        VillageSpiritEntity s = spirit(0.5, 65, 4.5);
        tick(60);
        // After 60 ticks the spirit has risen to about y 75, ten above where it started, within
        // 0.6.
        assertEquals(75, s.getY(), 0.6);
        tick(330);
        // At 390 ticks, just under twenty seconds, no node has been founded.
        assertEquals(before, nodes, "founded before twenty seconds");
        tick(100);
        // By tick 490 the spirit has founded its node and removed itself.
        assertTrue(s.isRemoved());
        Set<GlobalPos> added = new HashSet<>(nodes);
        added.removeAll(before);
        assertEquals(1, added.size());
        BlockPos at = added.iterator().next().pos();
        // The player is due -z of the spirit, the node due -x.
        assertTrue(at.getX() > 0 && at.getZ() > 4 && at.getY() == 65, at::toString);
        // y 65 is the first block above the flat surface at 64.
        assertTrue(level.getBlockState(at).is(ModBlocks.VILLAGE_BRAIN_NODE.get()));
    }

    @Test
    void errandRaisesTheDeadOnce() {
        BlockPos memorial = new BlockPos(200, 65, 200);
        // The dead of a world played before must stay there.
        for (int w = 0; w < 2; w++) {
            if (w > 0) {
                // The second world is a new server started through startServer, which also
                // snapshots the config again.
                server.stop();
                startServer();
            }
            Villager v = EntityType.VILLAGER.create(level);
            v.moveTo(203.5, 65, 205.5);
            level.addFreshEntity(v);
            // Damage of 100 with no source kills the villager at (203.5, 65, 205.5), which lies
            // outside the 5 by 5 box that alive counts around the memorial.
            v.hurt(new DamageSource(null, null), 100);
        }
        // A second spirit on the same errand must not raise another villager, so the count stays
        // at 1.
        for (int i = 0; i < 2; i++) {
            VillageSpiritEntity s = spirit(200.5, 70, 210.5);
            s.setErrand(memorial);
            tick(10);
            // Reloading partway through checks that the errand is kept in the saved tag.
            s = reload(s);
            assertTrue(s.isErrand());
            tick(60);
            assertTrue(s.isRemoved(), "errand kept through a save and done");
            assertEquals(1, alive(memorial), "raised once, then forgotten");
        }
    }

    @Test
    void aPlacedHuskIsRelitByItsSpiritWhichPaysThePlacer() {
        ServerPlayer p = setUpPlayer("Ann", true);
        BlockPos husk = new BlockPos(100, 65, 100);
        int rep = ReputationData.get(server).get(p.getUUID());
        ItemStack item = new ItemStack(ModItems.DEAD_BRAIN_NODE.get());
        p.setItemSlot(EquipmentSlot.MAINHAND, item);
        // Using the dead brain node item on the block places the husk that the spirit then
        // relights.
        p.gameMode.useItemOn(p, level, item, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(husk), Direction.NORTH, husk, false));
        tick(20);
        // Finds the spirit within 20 blocks of the husk and swaps it for a reloaded copy.
        VillageSpiritEntity s = reload(level.getEntitiesOfClass(VillageSpiritEntity.class, new AABB(husk).inflate(20), e -> true).get(0));
        tick(100);
        assertTrue(s.isRemoved());
        GlobalPos gp = GlobalPos.of(level.dimension(), husk);
        assertTrue(level.getBlockState(husk).is(ModBlocks.VILLAGE_BRAIN_NODE.get()));
        assertTrue(BrainNodeData.get(server).blocks().contains(gp));
        assertTrue(BrainReflexes.logFor(gp).contains("woken again by a Village Spirit"));
        // The placer's reputation rises by exactly 120.
        assertEquals(rep + 120, ReputationData.get(server).get(p.getUUID()));
    }

    @Test
    void killerFlipsReversedGravity() {
        // The flag is static client state, so it is cleared before the test begins.
        ClientState.reversedGravity = false;
        ServerPlayer p = setUpPlayer("Ann", false);
        int told = p.told().size();
        spirit(5, 65, 5).hurt(new DamageSource(null, null), 100);
        assertFalse(ClientState.reversedGravity);
        // A kill with no attacker toggles nothing and sends no message.
        assertEquals(told, p.told().size());
        spirit(5, 65, 5).hurt(new DamageSource(p, p), 100);
        assertTrue(ClientState.reversedGravity);
        // The first new message after the earlier ones announces the change.
        assertTrue(p.told().get(told).getString().contains("Reversed Gravity is now on"));
        spirit(5, 65, 5).hurt(new DamageSource(p, p), 100);
        // A second kill by the player turns the flag off again.
        assertFalse(ClientState.reversedGravity);
    }
}
