// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Settings are only recorded; Bukkit's getters such as isVisible and isSmall are absent.
 */
public class ArmorStand extends LivingEntity {
    private boolean visible = true;
    private boolean small;
    private boolean arms;
    private boolean marker;
    private boolean basePlate = true;

    public ArmorStand(Location location) {
        super(EntityType.ARMOR_STAND, location);
    }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setSmall(boolean small) { this.small = small; }

    public void setArms(boolean arms) { this.arms = arms; }

    public void setMarker(boolean marker) { this.marker = marker; }

    public void setBasePlate(boolean basePlate) { this.basePlate = basePlate; }
}
