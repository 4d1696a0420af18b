// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit;

public enum Sound {
    ENTITY_MAGMA_CUBE_JUMP, ENTITY_SHEEP_SHEAR, ENTITY_ITEM_BREAK, ENTITY_FISHING_BOBBER_THROW, BLOCK_ANVIL_LAND,
    ENTITY_EXPERIENCE_ORB_PICKUP
}
