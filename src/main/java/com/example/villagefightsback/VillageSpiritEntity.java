package com.example.villagefightsback;

import com.example.villagefightsback.infection.BlockMatcher;
import com.example.villagefightsback.infection.MarkerZones;
import com.example.villagefightsback.infection.StructureZones;
import com.mojang.serialization.Dynamic;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A Village Spirit: a gravity-free {@link Allay} that never despawns and flies
 * by its own steering instead of the Allay's AI.
 *
 *   Errand mode — it flies to the marked memorial, raises the dead there and
 *   vanishes.
 *
 *   Restore mode — it climbs RESTORE_RISE above a dead brain node husk, flies
 *   onto it, re-lights it and vanishes.
 *
 *   ASCEND  →  SEARCH  →  DESCEND — the free spirit's founding mission:
 *     ASCEND: rise to the cruising altitude (CRUISE_HEIGHT above the surface
 *             under it), drifting sideways when its head is blocked.
 *     SEARCH: cruise along a heading recomputed every EVAL_INTERVAL ticks:
 *             pushed away from players, enemies, brain nodes and its
 *             birthplace, drawn toward animals.
 *     DESCEND: once it has flown at least MIN_SEARCH_TICKS over a dry site
 *             with no enemies or Alien blocks close by (any site after
 *             RELAX_TICKS), it sinks to the floor and places a Village Brain
 *             Node there, unless a foreign structure or marker zone forbids it.
 *
 * Killed by an attacker, it flips the Reversed Gravity.
 */
public class VillageSpiritEntity extends Allay {

    public static final float SPIRIT_HEALTH   = 10f;
    private static final int REVIVE_REWARD    = 120;      // repair reputation for its reviver
    private static final int CRUISE_HEIGHT    = 10;       // blocks above the surface while searching
    private static final int RESTORE_RISE     = 10;       // blocks above an in-place husk before descending
    private static final int MIN_SEARCH_TICKS = 400;      // ≥20s aloft before any site is acceptable
    private static final int RELAX_TICKS      = 1200;     // after a minute the spirit takes what it has
    private static final int WEDGED_TICKS     = 10;       // no net vertical progress for this long → drift
    private static final int ASCEND_TIMEOUT   = 100;      // give up on climbing after 5s
    private static final int CLEAR_RADIUS     = 10;       // no enemies/Alien blocks this close to settle
    private static final int EVAL_INTERVAL    = 20;       // ticks between heading updates / site checks
    private static final double SPEED         = 0.22;     // blocks/tick while steering — a ghost cruise
    private static final double SENSE_RANGE   = 24.0;     // entity awareness for steering
    private static final double NODE_REPEL_RANGE = 96.0;  // spirits keep away from brain nodes this close

    private enum Phase { ASCEND, SEARCH, DESCEND }

    private Phase phase = Phase.ASCEND;
    private BlockPos origin;           // where it came from
    /** Non-null → errand mode: fly to this memorial, raise the dead, vanish. */
    private BlockPos errand;
    /** Non-null → RESTORE mode: re-light the dead node at this pos, then vanish. */
    private BlockPos restore;
    private UUID reviver;
    private int airTicks;
    private Vec3 heading = Vec3.ZERO;
    private double lastY = Double.NaN;
    private int wedgedTicks;

    public VillageSpiritEntity(EntityType<? extends VillageSpiritEntity> type, Level level) {
        super(type, level);
        // Gravity is off because every tick's motion is set by hand in fly().
        setNoGravity(true);
        setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, SPIRIT_HEALTH)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FOLLOW_RANGE, 48.0D);
    }

    public void setOrigin(BlockPos pos) { this.origin = pos.immutable(); }
    public void setReviver(UUID id) { this.reviver = id; }
    /** Commands this spirit to re-light the dead brain node at {@code husk}. */
    public void setRestore(BlockPos husk) { this.restore = husk.immutable(); }
    public void setErrand(BlockPos memorial) {
        this.errand = memorial.immutable();
        // The flag is synced so clients can read isErrand(); the errand position itself stays on
        // the server.
        this.entityData.set(DATA_ERRAND, true);
    }

    /** Synced flag marking errand mode. */
    private static final EntityDataAccessor<Boolean> DATA_ERRAND =
            SynchedEntityData.defineId(VillageSpiritEntity.class,
                    EntityDataSerializers.BOOLEAN);

    public boolean isErrand() { return this.entityData.get(DATA_ERRAND); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ERRAND, false);
    }

    @Override
    protected Brain<?> makeBrain(Dynamic<?> dynamic) {
        // A plain brain without the Allay's activities; movement comes from fly().
        return brainProvider().makeBrain(dynamic);
    }

    @Override
    protected void customServerAiStep() {
        // Steering runs only on the server; clients just receive the motion.
        if (!(level() instanceof ServerLevel sl)) return;
        long t0 = ModProfiler.now();
        try {
            fly(sl);
        } finally {
            // Recorded in finally so the time counts even if fly() throws.
            ModProfiler.add("village_spirit", t0);
        }
    }

    @Override public void heal(float amount) {}                       // never heals
    @Override public boolean canBeAffected(MobEffectInstance effect) { return false; }
    /** Players cannot hand items to the spirit. */
    @Override
    protected InteractionResult mobInteract(Player player,
                                            InteractionHand hand) {
        return InteractionResult.PASS;
    }
    /** Registers none of the Allay's game-event listeners. */
    @Override public void updateDynamicGameEventListener(
            BiConsumer<DynamicGameEventListener<?>, ServerLevel> consumer) {}
    @Override public boolean wantsToPickUp(ItemStack stack) { return false; }
    @Override public boolean canPickUpLoot() { return false; }
    /** Never despawns. */
    @Override public boolean removeWhenFarAway(double distanceToClosestPlayer) { return false; }

    // --- flight ----------------------------------------------------------------------------

    private void fly(ServerLevel sl) {
        // With no origin given, the first ticked position becomes the birthplace that steer()
        // pushes away from.
        if (origin == null) origin = blockPosition();
        airTicks++;
        // Errand comes before restore. In either mode the phase switch is not used for steering.
        if (errand != null) { runErrand(sl); return; }
        if (restore != null) { runRestore(sl); return; }
        switch (phase) {
            case ASCEND -> {
                int cruise = cruiseY(sl, blockPosition());
                // Within half a block of the cruise height counts as arrived.
                boolean reached = getY() >= cruise - 0.5;
                if (reached || airTicks > ASCEND_TIMEOUT) { phase = Phase.SEARCH; break; }
                // Ascent recovery: a head-blocked ghost drifts sideways in a
                // random direction while it keeps climbing.
                boolean progressed = Double.isNaN(lastY) || getY() > lastY + 0.01;
                wedgedTicks = progressed ? 0 : wedgedTicks + 1;
                lastY = getY();
                if (wedgedTicks >= WEDGED_TICKS) {
                    // A new random heading is picked when none is set, and again every
                    // EVAL_INTERVAL wedged ticks (20, 40, …). This keeps the drift from pressing
                    // into the same wall.
                    if (heading.lengthSqr() < 1e-4 || wedgedTicks % EVAL_INTERVAL == 0) {
                        heading = new Vec3(
                                random.nextDouble() * 2 - 1, 0, random.nextDouble() * 2 - 1).normalize();
                    }
                    // While drifting it climbs at half speed, 0.11 blocks/tick, so it can slip out
                    // from under an overhang.
                    setDeltaMovement(heading.x * SPEED, SPEED * 0.5, heading.z * SPEED);
                } else {
                    setDeltaMovement(0, SPEED, 0);
                }
                hasImpulse = true;
                return;
            }
            case DESCEND -> { descend(sl); return; }
            default -> { }
        }
        // SEARCH — periodic heading refresh; a vigil may end over a good site.
        if (airTicks % EVAL_INTERVAL == 0) {
            heading = steer(sl);
            // airTicks counts from the first tick in any mode, ascent included, and is saved. The
            // 400-tick minimum is not measured from the start of SEARCH.
            if (airTicks >= MIN_SEARCH_TICKS && siteIsGood(sl, blockPosition())) {
                phase = Phase.DESCEND;
                return;
            }
        }
        // Cruise: close to the target altitude, fly along the heading, face the way we go.
        int want = cruiseY(sl, blockPosition());
        // Climb speed is a tenth of the height gap, capped at ±SPEED. Example: 5 blocks low gives
        // 0.5, capped to 0.22; 1 block low gives 0.1. Near the target altitude it settles in
        // smoothly.
        double climb = Math.max(-SPEED, Math.min(SPEED, (want - getY()) * 0.1));
        setDeltaMovement(heading.x * SPEED, climb, heading.z * SPEED);
        hasImpulse = true;
        if (heading.lengthSqr() > 1.0E-4) {
            // atan2 gives the angle from +X in radians; toDegrees makes degrees, and minus 90
            // turns it into yaw, where 0 faces +Z. Example: heading (0, 0, 1) gives 90° and so yaw
            // 0.
            setYRot((float) Math.toDegrees(Math.atan2(heading.z, heading.x)) - 90f);
            yBodyRot = getYRot();
        }
    }

    /**
     * Errand mode: home in on the memorial, raise the dead on arrival, then vanish.
     */
    private void runErrand(ServerLevel sl) {
        double dx = errand.getX() + 0.5 - getX();
        double dy = errand.getY() + 0.9 - getY();
        double dz = errand.getZ() + 0.5 - getZ();
        double dist2 = dx * dx + dy * dy + dz * dz;
        // Arrival is within 1.4 blocks of a point 0.9 above the memorial block. Because this runs
        // before the division below, d is never zero there.
        if (dist2 <= 1.4 * 1.4) {
            // Arrival: the tombs open — or, if nothing was raised, the spirit just goes.
            boolean raised = LimboScytheItem.raiseFromMemorial(sl, errand);
            sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    errand.getX() + 0.5, errand.getY() + 1.0, errand.getZ() + 0.5,
                    30, 0.5, 0.6, 0.5, 0.02);
            sl.playSound(null, errand, SoundEvents.ALLAY_ITEM_GIVEN, SoundSource.NEUTRAL, 1f, 1.2f);
            if (raised) TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] a Village Spirit raised the dead at {}.", errand);
            // The spirit vanishes whether or not anything was raised. Errands pay no reviver
            // reward.
            discard();
            return;
        }
        double d = Math.sqrt(dist2);
        setDeltaMovement(dx / d * SPEED, dy / d * SPEED, dz / d * SPEED);
        hasImpulse = true;
        setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        yBodyRot = getYRot();
    }

    /**
     * RESTORE mode — the spirit climbs RESTORE_RISE above the husk (or until it
     * is wedged or the climb times out), flies onto it and re-lights it.
     */
    private void runRestore(ServerLevel sl) {
        // Restore climbs only while phase is ASCEND. A spirit loaded or set in any other phase
        // flies straight at the husk.
        if (phase == Phase.ASCEND) {
            boolean progressed = Double.isNaN(lastY) || getY() > lastY + 0.01;
            wedgedTicks = progressed ? 0 : wedgedTicks + 1;
            lastY = getY();
            boolean wedged = wedgedTicks >= WEDGED_TICKS || airTicks > ASCEND_TIMEOUT;
            // The climb target is husk y + 11: RESTORE_RISE above the block on top of the husk.
            boolean reached = getY() >= restore.getY() + 1.0 + RESTORE_RISE;
            if (!reached && !wedged) {
                setDeltaMovement(0, SPEED, 0);
                hasImpulse = true;
                return;
            }
            phase = Phase.DESCEND;               // now over the husk; skip the circling
        }
        // Above the husk, descending onto it.
        double dx = restore.getX() + 0.5 - getX();
        double dy = restore.getY() + 1.1 - getY();
        double dz = restore.getZ() + 0.5 - getZ();
        double dist2 = dx * dx + dy * dy + dz * dz;
        // Arrival is within 1.2 blocks of a point 1.1 above the husk, so d below is always over
        // 1.2.
        if (dist2 > 1.2 * 1.2) {
            double d = Math.sqrt(dist2);
            setDeltaMovement(dx / d * SPEED, dy / d * SPEED, dz / d * SPEED);
            hasImpulse = true;
            return;
        }
        // Over it: relight.
        relight(sl);
    }

    private void relight(ServerLevel sl) {
        // The husk is checked only on arrival, not while flying.
        if (!sl.getBlockState(restore).is(ModBlocks.DEAD_BRAIN_NODE.get())) {
            // Husk gone: the spirit goes looking for a site to found instead.
            TheVillageFightsBack.LOGGER.info(
                    "[The Village Fights Back] the husk at {} was gone when its Village Spirit came " +
                            "back; it goes looking for a new home instead.", restore);
            // With restore cleared, fly() runs the founding mission from the next tick. The
            // reviver is kept, so founding still pays.
            restore = null;
            phase = Phase.SEARCH;
            return;
        }
        sl.setBlock(restore, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(),
                Block.UPDATE_ALL);
        // Revival is recorded by dimension and position together.
        BrainNodeData.get(sl.getServer()).markRevived(
                GlobalPos.of(sl.dimension(), restore));
        sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                restore.getX() + 0.5, restore.getY() + 1.2, restore.getZ() + 0.5,
                40, 0.6, 0.6, 0.6, 0.02);
        sl.playSound(null, restore, SoundEvents.ALLAY_ITEM_GIVEN, SoundSource.NEUTRAL, 1f, 1f);
        sl.players().forEach(pl ->
                pl.displayClientMessage(Component.literal(
                        "§aThe village brain beats again."), false));
        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] a Village Spirit woke the brain node at {}.", restore);
        payReviver(sl);
        discard();
    }

    @Override
    public void die(DamageSource cause) {
        // super.die runs first; the flip happens on the server only.
        super.die(cause);
        if (level() instanceof ServerLevel sl) {
            // Only a death with an attacker (entity or projectile) flips the
            // Reversed Gravity; deaths without one change nothing.
            if (cause.getEntity() == null && cause.getDirectEntity() == null) return;
            ReversedGravity.flip(sl);
        }
    }

    private int cruiseY(ServerLevel sl, BlockPos at) {
        int ground = sl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                at.getX(), at.getZ());
        // Capped 2 below the build limit so the target altitude always stays inside the world.
        return Math.min(ground + CRUISE_HEIGHT, sl.getMaxBuildHeight() - 2);
    }

    /**
     * A 2-D steering heading: pushed away from players, enemies, brain nodes
     * and the birthplace, drawn toward animals.
     */
    private Vec3 steer(ServerLevel sl) {
        Vec3 here = position();
        Vec3 push = Vec3.ZERO;
        // Players and enemies push the spirit away; animals draw it closer.
        AABB box = getBoundingBox().inflate(SENSE_RANGE);
        for (LivingEntity e :
                sl.getEntitiesOfClass(LivingEntity.class, box,
                        LivingEntity::isAlive)) {
            if (e == this) continue;
            Vec3 away = here.subtract(e.position());
            // A floor of 1 on the squared distance stops very close entities from producing huge
            // weights.
            double d2 = Math.max(1.0, away.lengthSqr());
            double weight = 0.0;
            if (e instanceof Player) weight = 6.0;
            else if (e instanceof Enemy) weight = 6.0;
            else if (e instanceof Animal) {
                // Animals pull with 24 / d², far weaker than a player's push: 0.375 at 8 blocks.
                push = push.subtract(away.normalize().scale(1.0 / d2 * 24.0));
                continue;
            }
            else continue;
            // Players and enemies push with 384 / d². At 8 blocks that is 6.0; at 1 block or less
            // it is capped at 384 by the d2 floor.
            push = push.add(away.normalize().scale(weight / d2 * 64.0));
        }
        // Brain nodes in this dimension push the spirit away, harder the closer they are.
        if (sl.getServer() != null) {
            BrainNodeData nodes = BrainNodeData.get(sl.getServer());
            for (var gp : nodes.blocks()) {
                if (!gp.dimension().equals(sl.dimension())) continue;
                Vec3 away =
                        here.subtract(Vec3.atCenterOf(gp.pos()));
                double len = away.length();
                // A node within 1e-3 is skipped because it has no usable direction.
                if (len > NODE_REPEL_RANGE || len < 1e-3) continue;
                // Node push falls linearly from 8 at the node to 0 at NODE_REPEL_RANGE. Example: 4
                // at 48 blocks.
                push = push.add(away.normalize().scale(8.0 * (1.0 - len / NODE_REPEL_RANGE)));
            }
        }
        // Constant push away from the birthplace while within 160 blocks of it.
        if (origin != null) {
            Vec3 toHome = here.subtract(
                    Vec3.atCenterOf(origin));
            double d = toHome.length();
            // The birthplace push is a flat 4 at any distance under 160 blocks, and nothing
            // beyond.
            if (d > 1e-3 && d < 160) push = push.add(toHome.normalize().scale(4.0));
        }
        if (push.lengthSqr() < 1e-6) {
            // Nothing to steer around — keep the current heading, or pick a random one.
            return heading.lengthSqr() > 1e-4 ? heading
                    : new Vec3(random.nextDouble() * 2 - 1, 0,
                            random.nextDouble() * 2 - 1).normalize();
        }
        // Only the horizontal part is kept. Height is governed by cruiseY, not by the heading.
        return new Vec3(push.x, 0, push.z).normalize();
    }

    /** Over dry ground with no enemies and no Alien block within CLEAR_RADIUS —
     *  or anywhere at all once RELAX_TICKS have passed. */
    private boolean siteIsGood(ServerLevel sl, BlockPos at) {
        // RELAX skips the fluid, enemy and Alien checks. found() still refuses foreign structures
        // and blocked marker zones.
        if (airTicks >= RELAX_TICKS) return true;   // it takes what it has
        int ground = sl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                at.getX(), at.getZ());
        // "Dry": a spirit does not found a village over an ocean (or lava).
        if (!sl.getBlockState(new BlockPos(at.getX(), ground - 1, at.getZ()))
                .getFluidState().isEmpty()) return false;
        // "No danger": no enemies near the landing zone right now.
        AABB near = new AABB(at).inflate(CLEAR_RADIUS);
        // The box is centred on the spirit's own block at cruise height, not on the ground. At
        // CRUISE_HEIGHT 10 its 10-block reach just touches the ground.
        if (!sl.getEntitiesOfClass(LivingEntity.class, near,
                e -> e.isAlive() && e instanceof Enemy).isEmpty()) return false;
        // "Clean": a coarse sphere sampled every 2 blocks holds no loaded Alien block.
        int r2 = CLEAR_RADIUS * CLEAR_RADIUS;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // Only even offsets are sampled: 11 per axis, 1331 points before the sphere cut. An Alien
        // block at an odd offset can go unseen. Unloaded positions are skipped, not counted as
        // Alien.
        for (int dx = -CLEAR_RADIUS; dx <= CLEAR_RADIUS; dx += 2) {
            for (int dz = -CLEAR_RADIUS; dz <= CLEAR_RADIUS; dz += 2) {
                for (int dy = -CLEAR_RADIUS; dy <= CLEAR_RADIUS; dy += 2) {
                    if (dx * dx + dy * dy + dz * dz > r2) continue;
                    m.set(at.getX() + dx, at.getY() + dy, at.getZ() + dz);
                    if (sl.isLoaded(m) && BlockMatcher.isAlien(sl.getBlockState(m))) return false;
                }
            }
        }
        return true;
    }

    /** Slide down to the ground — or onto the surface of any fluid in the way. */
    private void descend(ServerLevel sl) {
        // No floor within 40 loaded blocks sends the spirit back to SEARCH rather than letting it
        // sink.
        BlockPos floor = floorUnder(sl, blockPosition());
        if (floor == null) { phase = Phase.SEARCH; return; }   // no landing ahead; resume the vigil
        // It lands once it is within 1.2 blocks above the floor block.
        if (getY() > floor.getY() + 1.2) {
            setDeltaMovement(0, -SPEED, 0);             // gravity is off — descend by hand
            hasImpulse = true;
            return;
        }
        // The node goes into the block above the floor. On a fluid that is the block above the
        // surface.
        found(sl, floor.above());
    }

    /** The first floor below {@code from}: a fluid surface or a motion-blocking block. */
    private BlockPos floorUnder(ServerLevel sl, BlockPos from) {
        BlockPos.MutableBlockPos m = from.mutable();
        // Scans at most 40 blocks down and stops at the bottom of the world.
        for (int i = 0; i < 40 && m.getY() > sl.getMinBuildHeight(); i++) {
            m.move(0, -1, 0);
            if (!sl.isLoaded(m)) return null;
            BlockState s = sl.getBlockState(m);
            // Fluid is tested first, so water and lava count as floor even though they do not
            // block motion.
            if (!s.getFluidState().isEmpty()) return m.immutable();   // water/lava: the spirit lands ON it
            if (s.blocksMotion()) return m.immutable();
        }
        return null;
    }

    private void found(ServerLevel sl, BlockPos at) {
        // Never found inside a foreign structure or a blocked marker zone.
        if (StructureZones.get(sl).intersectsForeign(
                at.getX(), at.getY(), at.getZ(), at.getX(), at.getY(), at.getZ())
                || MarkerZones.get(sl).blocked(at.getX(), at.getY(), at.getZ())) {
            // Refused ground resumes the search. airTicks is already past the minimum, so the next
            // good site at an evaluation tick starts a descent.
            phase = Phase.SEARCH;   // wrong ground — find better
            return;
        }
        sl.setBlock(at, ModBlocks.VILLAGE_BRAIN_NODE.get().defaultBlockState(), Block.UPDATE_ALL);
        sl.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                at.getX() + 0.5, at.getY() + 0.5, at.getZ() + 0.5, 30, 0.6, 0.6, 0.6, 0);
        sl.playSound(null, at, SoundEvents.ALLAY_ITEM_GIVEN, SoundSource.NEUTRAL, 1f, 1f);
        TheVillageFightsBack.LOGGER.info(
                "[The Village Fights Back] a Village Spirit founded a new village at {} after {}s aloft.", at, airTicks / 20);
        payReviver(sl);
        discard();
    }

    private void payReviver(ServerLevel sl) {
        if (reviver == null) return;
        // An offline reviver gets nothing, and the spirit is discarded right after, so the reward
        // is lost.
        ServerPlayer p = sl.getServer().getPlayerList().getPlayer(reviver);
        if (p != null) {
            ReputationData.get(sl.getServer())
                    .add(p, REVIVE_REWARD, "brought a village back to life");
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The phase is stored by ordinal, so reordering Phase changes what saved spirits load as.
        tag.putInt("SpiritPhase", phase.ordinal());
        tag.putInt("SpiritAirTicks", airTicks);
        if (origin != null) tag.putLong("SpiritOrigin", origin.asLong());
        if (reviver != null) tag.putUUID("SpiritReviver", reviver);
        if (errand != null) tag.putLong("SpiritErrand", errand.asLong());
        if (restore != null) tag.putLong("SpiritRestore", restore.asLong());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        Phase[] phases = Phase.values();
        int p = tag.getInt("SpiritPhase");
        // An out-of-range ordinal falls back to ASCEND.
        phase = (p >= 0 && p < phases.length) ? phases[p] : Phase.ASCEND;
        airTicks = tag.getInt("SpiritAirTicks");
        origin = tag.contains("SpiritOrigin") ? BlockPos.of(tag.getLong("SpiritOrigin")) : null;
        // This goes through setErrand so the synced errand flag is restored along with the
        // position.
        if (tag.contains("SpiritErrand")) setErrand(BlockPos.of(tag.getLong("SpiritErrand")));
        restore = tag.contains("SpiritRestore") ? BlockPos.of(tag.getLong("SpiritRestore")) : null;
        // lastY and wedgedTicks are not saved, so stuck detection starts fresh after a load.
        reviver = tag.hasUUID("SpiritReviver") ? tag.getUUID("SpiritReviver") : null;
    }
}
