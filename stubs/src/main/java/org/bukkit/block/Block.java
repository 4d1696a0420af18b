// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.block;

import org.bukkit.*;

import standin.Metadata;

/**
 * A plain class here, whereas Bukkit's Block is an interface.
 */
public class Block extends Metadata {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;

    /** Stand-in only. */
    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Material getType() { return type; }

    /**
     * Only stores the type; Bukkit's setType also applies block physics updates.
     */
    public void setType(Material type) { this.type = type; }

    public boolean isEmpty() { return type == Material.AIR; }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() { return ((world.getName().hashCode() * 31 + x) * 31 + y) * 31 + z; }

    @Override
    public String toString() { return "Block{" + world.getName() + " " + x + " " + y + " " + z + " " + type + "}"; }
}
