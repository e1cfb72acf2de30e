// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure: a kind of structure and its tags.
package net.minecraft.world.level.levelgen.structure;

import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

/** Stand-in: the game's tags come from data packs; here they are given, e.g. StructureTags.VILLAGE. */
public record Structure(Set<TagKey<Structure>> tags) {
    /** This structure as its registry holds it, answering for its tags. */
    public Holder<Structure> holder() {
        return new Holder<>() {
            @Override public Structure value() { return Structure.this; }
            @Override public boolean is(TagKey<Structure> tag) { return tags.contains(tag); }
        };
    }
}
