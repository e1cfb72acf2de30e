/*
 * Runs a village brain node block. Players feed it emeralds, and on survival worlds copper, gold
 * and Limbo ingots, into a per-position economy record in BrainNodeData; the block state's CHARGES
 * value shows that record's level, clamped to 1..4. An empty-hand use sends the node's status to
 * the client in a packet that opens a screen. Placing the block registers its position and
 * schedules scouts, and removing it unregisters the position. A Silk Touch break is stamped in
 * playerWillDestroy so that onRemove, which runs right after, can skip the removal record and the
 * Unleashed reaction.
 */
package com.example.villagefightsback;

import com.example.villagefightsback.infection.InfectionData;
import com.example.villagefightsback.network.ModNetwork;
import com.example.villagefightsback.network.OpenBrainNodeScreenPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

public class VillageBrainNodeBlock extends Block {
    /**
     * Visible stage of the node, 0 to 4; this block sets it only through chargesForLevel, which
     * yields 1 to 4.
     */
    public static final IntegerProperty CHARGES = IntegerProperty.create("charges", 0, 4);

    /** 1 emerald of charity buys 1200 game ticks of Hero of the Village. */
    private static final int HERO_TICKS_PER_EMERALD = 1200;

    public VillageBrainNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts at 1, the lowest stage chargesForLevel gives; onPlace then sets it to match the
        // stored level.
        this.registerDefaultState(this.stateDefinition.any().setValue(CHARGES, 1));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGES);
    }

    /**
     * Clamps an economy level to a CHARGES value: level 0 gives 1, level 3 gives 3, level 7 gives
     * 4.
     */
    public static int chargesForLevel(int level) {
        return Math.max(1, Math.min(4, level));
    }

    @Override
    public ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A stack holds one item type, so at most one of the three counts is nonzero, and the
        // whole stack is offered.
        int copper = held.is(Items.COPPER_INGOT) ? held.getCount() : 0;
        int gold = held.is(Items.GOLD_INGOT) ? held.getCount() : 0;
        int limbo = held.is(ModItems.LIMBO_INGOT.get()) ? held.getCount() : 0;
        if (copper + gold + limbo > 0) {
            // The client only reports success; all economy changes happen on the server.
            if (level.isClientSide) return ItemInteractionResult.SUCCESS;
            ServerLevel serverLevel = (ServerLevel) level;
            BrainNodeData.Econ metalEcon = BrainNodeData.get(serverLevel.getServer()).econ(GlobalPos.of(level.dimension(), pos.immutable()));
            int lvl = metalEcon.getLevel();
            // Each offer is cut down to what wants accepts, given the amount stored and the amount
            // the current level requires; only that accepted amount is later taken from the stack.
            copper = metalEcon.wants(copper, metalEcon.getCopper(), BrainNodeData.Econ.copperFor(lvl));
            gold = metalEcon.wants(gold, metalEcon.getGold(), BrainNodeData.Econ.goldFor(lvl));
            limbo = metalEcon.wants(limbo, metalEcon.getLimbo(), BrainNodeData.Econ.limboFor(lvl));
            // When nothing is accepted, nothing is consumed and the player is told what is still
            // missing; returning CONSUME stops the default interaction.
            if (copper + gold + limbo == 0) {
                player.displayClientMessage(metalNeeded(metalEcon), false);
                return ItemInteractionResult.CONSUME;
            }
            int gained = metalEcon.addMetal(copper, gold, limbo);
            // Creative-mode players keep their stack.
            if (!player.getAbilities().instabuild) held.shrink(copper + gold + limbo);
            serverLevel.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 1.3F);
            if (gained > 0) {
                // CHARGES is rewritten only when addMetal reports a gain; because the old state is
                // this block, onPlace and onRemove return early.
                serverLevel.setBlock(pos, state.setValue(CHARGES, chargesForLevel(metalEcon.getLevel())), Block.UPDATE_ALL);
                player.displayClientMessage(Component.literal(BrainNodeEvents.phaseBanner(metalEcon.getLevel())), false);
            } else {
                player.displayClientMessage(metalNeeded(metalEcon), false);
            }
            return ItemInteractionResult.CONSUME;
        }
        // Any item other than metal or emerald falls through to useWithoutItem, so the status
        // screen still opens.
        if (!held.is(Items.EMERALD)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        if (level.isClientSide) return ItemInteractionResult.SUCCESS;
        ServerLevel sl = (ServerLevel) level;
        BrainNodeData data = BrainNodeData.get(sl.getServer());
        BrainNodeData.Econ econ = data.econ(GlobalPos.of(level.dimension(), pos.immutable()));
        // The whole stack is donated; for example 16 emeralds give 16 reputation and 16 × 1200 =
        // 19200 ticks of Hero of the Village.
        int donated = held.getCount();
        int gained = econ.addEmeralds(donated);
        if (!player.getAbilities().instabuild) {
            // The stack shrinks by the full count even when addEmeralds reports no gain.
            held.shrink(donated);
        }
        // Reputation and the hero effect are given only to server-side players.
        if (player instanceof ServerPlayer donor) {
            ReputationData.get(sl.getServer())
                    .add(donor, donated, "fed " + donated + " emerald");
            grantDonationHero(donor, donated);
        }
        // Rewrites the block only when CHARGES no longer matches the possibly raised level. The
        // onPlace this triggers returns early, because the old state is this block.
        int target = chargesForLevel(econ.getLevel());
        if (state.getValue(CHARGES) != target) {
            sl.setBlock(pos, state.setValue(CHARGES, target), Block.UPDATE_ALL);
        }
        sl.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 1.0F);
        // A gain shows the phase banner; otherwise the player sees progress toward the next level.
        if (gained > 0) {
            player.displayClientMessage(Component.literal(BrainNodeEvents.phaseBanner(econ.getLevel())), false);
        } else {
            player.displayClientMessage(info(sl, econ), false);
        }
        return ItemInteractionResult.CONSUME;
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; the screen opens once the server's packet arrives.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        ServerLevel sl = (ServerLevel) level;
        BrainNodeData data = BrainNodeData.get(sl.getServer());
        BrainNodeData.Econ econ = data.econ(GlobalPos.of(level.dimension(), pos.immutable()));
        if (player instanceof ServerPlayer sp) {
            // The three defender type counts are read from indices 0 to 2 and sent as separate
            // fields.
            int[] defenders = BrainNodeEvents.countDefenderTypes(sl, pos);
            int fertilized = InfectionData.get(sl).convertedCount();
            GlobalPos brainGp = GlobalPos.of(sl.dimension(), pos.immutable());
            List<String> reflexLog = BrainReflexes.logFor(brainGp);
            List<String> organicLog = OrganicMass.logFor(brainGp);
            ReputationData rep =
                    ReputationData.get(sl.getServer());
            // The arguments must stay in the packet constructor's order; metalTribute and
            // progressOverride send empty strings outside survival mode.
            ModNetwork.sendTo(sp, new OpenBrainNodeScreenPacket(
                    econ.getLevel(), BrainNodeData.Econ.MAX_LEVEL, econ.getEmeralds(), econ.costForNext(),
                    defenders[0], defenders[1], defenders[2], fertilized, econ.getOrganicPoints(),
                    rep.get(sp.getUUID()), reflexLog, organicLog, rep.logLines(),
                    metalTribute(sl, econ), progressOverride(sl, econ)));
        }
        return InteractionResult.CONSUME;
    }

    /** Add Hero of the Village time for a donation. Does nothing while the player is configured as hostile. */
    private static void grantDonationHero(ServerPlayer player, int emeralds) {
        // Donations of zero or fewer emeralds grant nothing.
        if (emeralds <= 0) return;
        if (Config.playerIsHostile()) return;
        MobEffectInstance current = player.getEffect(MobEffects.HERO_OF_THE_VILLAGE);
        // Time left over stacks with the new grant: 600 ticks left plus 2 emeralds gives 600 +
        // 2400 = 3000 ticks.
        int remaining = current != null ? current.getDuration() : 0;
        int newDuration = remaining + emeralds * HERO_TICKS_PER_EMERALD;
        // Amplifier 0, not ambient, no particles, icon shown.
        MobEffectInstance hero = new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, newDuration, 0, false, false, true);
        // Emptying the cure set means curative items such as milk do not remove the effect.
        hero.getCures().clear();
        player.addEffect(hero);
        // Donating lifts Enemy of the Village.
        player.removeEffect(ModEffects.ENEMY_OF_THE_VILLAGE);
    }

    /**
     * Builds "stored / required" for each metal the current level needs, for example "3 / 8
     * copper". Returns empty outside survival, at max level, or when the level needs no metal.
     */
    private static String metalTribute(ServerLevel sl, BrainNodeData.Econ econ) {
        if (!WorldModeData.isSurvival(sl.getServer())) return "";
        if (econ.isMaxLevel()) return "";
        int lvl = econ.getLevel();
        int copper = BrainNodeData.Econ.copperFor(lvl), gold = BrainNodeData.Econ.goldFor(lvl), limbo = BrainNodeData.Econ.limboFor(lvl);
        if (copper + gold + limbo == 0) return "";
        StringBuilder sb = new StringBuilder();
        if (copper > 0) sb.append("§6").append(econ.getCopper()).append(" / ").append(copper).append(" copper");
        // The grey spacer goes only between parts, never before the first one.
        if (gold > 0) { if (sb.length() > 0) sb.append("§7   "); sb.append("§e").append(econ.getGold()).append(" / ").append(gold).append(" gold"); }
        if (limbo > 0) { if (sb.length() > 0) sb.append("§7   "); sb.append("§b").append(econ.getLimbo()).append(" / ").append(limbo).append(" Limbo ingot"); }
        return sb.toString();
    }

    /**
     * Returns text only when the stored emeralds already cover the next level but metal is still
     * short; this names what blocks the level-up.
     */
    private static String progressOverride(ServerLevel sl, BrainNodeData.Econ econ) {
        if (!WorldModeData.isSurvival(sl.getServer())) return "";
        if (econ.isMaxLevel() || econ.getEmeralds() < econ.costForNext()) return "";
        int lvl = econ.getLevel();
        int copper = Math.max(0, BrainNodeData.Econ.copperFor(lvl) - econ.getCopper());
        int gold = Math.max(0, BrainNodeData.Econ.goldFor(lvl) - econ.getGold());
        int limbo = Math.max(0, BrainNodeData.Econ.limboFor(lvl) - econ.getLimbo());
        if (copper + gold + limbo == 0) return "";
        StringBuilder sb = new StringBuilder("§e");
        if (copper > 0) sb.append(copper).append(" copper");
        // The "§e" prefix is two characters, so a length above 2 means an amount is already
        // written. Example: 3 copper and 1 Limbo missing at level 3 gives "§e3 copper, 1 Limbo
        // ingots to level 4".
        if (gold > 0) sb.append(sb.length() > 2 ? ", " : "").append(gold).append(" gold");
        if (limbo > 0) sb.append(sb.length() > 2 ? ", " : "").append(limbo).append(" Limbo");
        // "ingots" is plural whenever more than one ingot is missing in total.
        sb.append(" ingot").append(copper + gold + limbo > 1 ? "s" : "");
        sb.append(" to level ").append(lvl + 1);
        return sb.toString();
    }

    /**
     * Unlike metalTribute, this does not check survival mode; it lists the emerald shortfall, even
     * when it is 0, and then each metal still missing.
     */
    private static Component metalNeeded(BrainNodeData.Econ econ) {
        if (econ.isMaxLevel()) return Component.literal("§7The brain node is at its final stage.");
        int lvl = econ.getLevel();
        StringBuilder sb = new StringBuilder("§7Still needed: ");
        // Clamped so that stored emeralds above the cost show 0 instead of a negative number.
        sb.append("§a").append(Math.max(0, econ.costForNext() - econ.getEmeralds())).append(" emerald");
        int copper = Math.max(0, BrainNodeData.Econ.copperFor(lvl) - econ.getCopper());
        int gold = Math.max(0, BrainNodeData.Econ.goldFor(lvl) - econ.getGold());
        int limbo = Math.max(0, BrainNodeData.Econ.limboFor(lvl) - econ.getLimbo());
        if (copper > 0) sb.append("§7, §6").append(copper).append(" copper");
        if (gold > 0) sb.append("§7, §e").append(gold).append(" gold");
        if (limbo > 0) sb.append("§7, §b").append(limbo).append(" Limbo ingot");
        return Component.literal(sb.toString());
    }

    /**
     * Gives one of three lines: at max level, blocked by metal, or emeralds counted toward the
     * next level.
     */
    private static Component info(ServerLevel sl, BrainNodeData.Econ econ) {
        if (econ.isMaxLevel()) {
            return Component.literal("§aVillage Brain Node §7| Level §e"
                    + econ.getLevel() + " §7(max) §7| §a" + econ.getEmeralds() + " §7emeralds stored");
        }
        // Non-empty only in survival mode, when emeralds suffice but metal is missing.
        String blocked = progressOverride(sl, econ);
        if (!blocked.isEmpty()) {
            return Component.literal("§aVillage Brain Node §7| Level §e"
                    + econ.getLevel() + " §7| still needs " + blocked);
        }
        return Component.literal("§aVillage Brain Node §7| Level §e"
                + econ.getLevel() + " §7| §a" + econ.getEmeralds() + "§7/§a" + econ.costForNext()
                + " §7emeralds to level §e" + (econ.getLevel() + 1));
    }

    /** Hitting a brain node is reported to the reputation system. */
    @Override
    public void attack(BlockState state, Level level, BlockPos pos, Player player) {
        // Runs when a player starts hitting the block, not when it breaks, so each hit is
        // reported.
        super.attack(state, level, pos, player);
        if (level.isClientSide) return;
        if (player instanceof ServerPlayer sp) ReputationEvents.onMinedBrainNode(sp);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        super.onPlace(state, level, pos, oldState, moved);
        // Returns early when the old state is this block, meaning only CHARGES changed.
        // Registration and scouts then run only on a real placement, and the setBlock below does
        // not recurse.
        if (level.isClientSide || oldState.is(this)) return;
        ServerLevel sl = (ServerLevel) level;
        BrainNodeData data = BrainNodeData.get(sl.getServer());
        GlobalPos gp = GlobalPos.of(level.dimension(), pos.immutable());
        data.addBlock(gp);
        BrainNodeEvents.scheduleBirthScouts(sl, pos);
        // A node placed again at the same position picks up the level already stored for that
        // position.
        int target = chargesForLevel(data.econ(gp).getLevel());
        if (state.getValue(CHARGES) != target) {
            sl.setBlock(pos, state.setValue(CHARGES, target), Block.UPDATE_ALL);
        }
    }

    /** Silk Touch clean-break marker: playerWillDestroy stamps it so onRemove,
     *  running right after, can tell a clean break from destruction. */
    private static long cleanBreakPos = Long.MIN_VALUE;
    /**
     * Static and shared by every node in every level, so it holds only the most recent stamp;
     * Long.MIN_VALUE means no stamp.
     */
    private static long cleanBreakTick = Long.MIN_VALUE;

    @Override
    public BlockState playerWillDestroy(Level level,
            BlockPos pos, BlockState state, Player player) {
        // Only the server stamps, matching onRemove, which runs its logic only on the server.
        if (!level.isClientSide) {
            // Silk-touched brain nodes drop the block and count as a clean break.
            int silk = EnchantmentHelper.getItemEnchantmentLevel(
                    ModEnchantments.holder(level.registryAccess(), Enchantments.SILK_TOUCH),
                    player.getMainHandItem());
            // Only a Silk Touch tool in the main hand stamps; any other break leaves the old
            // stamp, which onRemove rejects once it is more than one tick old.
            if (silk > 0) {
                cleanBreakPos = pos.asLong();
                cleanBreakTick = level.getGameTime();
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    @SuppressWarnings("deprecation")
    public List<ItemStack> getDrops(BlockState state,
            LootParams.Builder params) {
        // Breaks without a tool parameter get no tool, so they drop nothing.
        ItemStack tool = params.getOptionalParameter(
                LootContextParams.TOOL);
        int silk = tool == null ? 0
                : EnchantmentHelper.getItemEnchantmentLevel(
                        ModEnchantments.holder(params.getLevel().registryAccess(),
                                Enchantments.SILK_TOUCH), tool);
        // The drop is decided here, not by a loot table: Silk Touch drops the block itself, and
        // anything else drops nothing.
        if (silk > 0) return List.of(new ItemStack(this));
        return List.of();
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Skipped when the new state is this block, so CHARGES rewrites do not unregister the
        // node.
        if (!level.isClientSide && !newState.is(this)) {
            ServerLevel sl = (ServerLevel) level;
            BrainNodeData data = BrainNodeData.get(sl.getServer());
            GlobalPos key = GlobalPos.of(level.dimension(), pos.immutable());
            data.removeBlock(key);
            data.removeWallPlan(key);
            BrainNodeEvents.clearSurveyBackoff(key);
            // Silk Touch clean breaks skip the removal record and the Unleashed reaction.
            boolean cleanBreak = cleanBreakPos == pos.asLong()
                    && level.getGameTime() - cleanBreakTick <= 1;
            if (!cleanBreak) {
                BrainNodeEvents.recordRemoval(key);
                UnleashedManager.onNodeDestroyed(sl, pos.immutable());
            }
        }
        // The parent runs last, after the bookkeeping that uses the old state.
        super.onRemove(state, level, pos, newState, moved);
    }
}
