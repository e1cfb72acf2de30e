// Stand-in for NeoForge's net.neoforged.neoforge.event.level.ChunkEvent: posted once when a chunk loads.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.bus.api.Event;

public abstract class ChunkEvent extends Event {
    private final LevelChunk chunk;

    protected ChunkEvent(LevelChunk chunk) { this.chunk = chunk; }

    public LevelChunk getChunk() { return chunk; }
    public Level getLevel() { return chunk.getLevel(); }

    public static class Load extends ChunkEvent {
        /**
         * newChunk is dropped here; NeoForge's event reports it.
         */
        public Load(LevelChunk chunk, boolean newChunk) { super(chunk); }
    }
}
