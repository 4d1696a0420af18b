// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

import java.util.*;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends LivingEntity {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final Map<String, Object> permissionDefaults;
    private boolean op;

    /** permissionDefaults: permission -> plugin.yml default, read live. */
    protected HumanEntity(String name, Location location, boolean op, Map<String, Object> permissionDefaults) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.op = op;
        this.permissionDefaults = permissionDefaults;
    }

    @Override
    public String getName() { return name; }

    public PlayerInventory getInventory() { return inventory; }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    /** The set value, else the plugin.yml default, else op. */
    public boolean hasPermission(String permission) {
        String key = permission.toLowerCase(Locale.ROOT);
        Boolean set = permissions.get(key);
        if (set != null) {
            return set;
        }
        // Only "not op" is read as not-op; Bukkit also accepts forms such as notop and !op, which
        // here fall through to the op case.
        switch (String.valueOf(permissionDefaults.get(key)).toLowerCase(Locale.ROOT)) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
                return !op;
            default:
                return op;
        }
    }

    /** Stand-in only. */
    public void setPermission(String permission, boolean value) {
        permissions.put(permission.toLowerCase(Locale.ROOT), value);
    }

    public void sendMessage(String message) { getWorld().print("[to " + name + "] " + message); }
}
