// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
