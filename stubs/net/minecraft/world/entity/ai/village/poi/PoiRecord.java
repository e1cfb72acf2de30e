// Stand-in for Minecraft's net.minecraft.world.entity.ai.village.poi.PoiRecord: a point of interest.
package net.minecraft.world.entity.ai.village.poi;

public class PoiRecord {
}
