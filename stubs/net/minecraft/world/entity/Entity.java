package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's entities: a type, a position and a 0.6 by 1.8 box. */
public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Type type;
    private final double x, y, z;
    private boolean alive = true;

    public Entity(String id, double x, double y, double z) {
        this.type = new Type(id);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Same box for every type here; Minecraft sizes it by type.
     */
    public AABB getBoundingBox() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
    public double distanceTo(Entity other) { return Math.hypot(Math.hypot(x - other.x, y - other.y), z - other.z); }
    public UUID getUUID() { return uuid; }
    public Type getType() { return type; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public boolean isAlive() { return alive; }
    public void kill() { alive = false; }

    public record Type(String id) {
        public Component getDescription() { return Component.translatable("entity.minecraft." + id); }
    }
}
