// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit;

/**
 * Only some Bukkit materials exist here, so getMaterial returns null for other real names such as
 * IRON_SWORD.
 */
public enum Material {
    AIR, FISHING_ROD(64), STICK, STRING, IRON_INGOT, IRON_BLOCK, TRIPWIRE_HOOK, LEAD, SLIME_BALL, STONE, DIRT,
    GRASS_BLOCK, COBBLESTONE, OAK_LOG, OAK_PLANKS, OAK_FENCE, GLASS, SAND, OBSIDIAN, ANVIL, DIAMOND;

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    public short getMaxDurability() { return maxDurability; }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
