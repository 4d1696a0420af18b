// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends HumanEntity implements CommandSender, ProjectileSource {
    private final UUID uuid;
    private boolean online = true;

    /** Stand-in only. */
    public Player(String name, Location location, boolean op, Map<String, Object> permissionDefaults) {
        super(name, location, op, permissionDefaults);
        // Matches the UUID an offline-mode server gives; online-mode servers use the account's
        // UUID instead.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() { return uuid; }

    public String getDisplayName() { return getName(); }

    public boolean isOnline() { return online; }

    /** Stand-in only. */
    public void setOnline(boolean online) { this.online = online; }

    @Override
    public boolean isValid() { return online && super.isValid(); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        getWorld().print("[sound] " + getName() + " hears " + sound);
    }
}
