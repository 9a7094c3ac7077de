package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's hostile mobs. */
public class Monster extends Entity {
    public Monster(String id, double x, double y, double z) { super(id, x, y, z); }
}
