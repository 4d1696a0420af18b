// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ARMOR_STAND, FISHING_HOOK, ZOMBIE, SKELETON, CREEPER, SPIDER, PIG, COW, SHEEP, CHICKEN, VILLAGER
}
