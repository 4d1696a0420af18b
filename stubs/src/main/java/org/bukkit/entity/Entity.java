// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

import standin.Metadata;
import standin.Text;

/** No physics: velocity is only recorded. Riders sit at their vehicle. */
public class Entity extends Metadata {
    private final EntityType type;
    private final int id;
    private final UUID uuid;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean gravity = true;
    private boolean removed;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
        this.id = location.getWorld().addEntity(this);
        // Bukkit gives each entity a random UUID; here it is derived from the world name and the
        // per-world id, so the same spawn order repeats the same UUIDs.
        this.uuid = UUID.nameUUIDFromBytes((getWorld().getName() + "#" + id).getBytes(StandardCharsets.UTF_8));
    }

    public EntityType getType() { return type; }

    public UUID getUniqueId() { return uuid; }

    public int getEntityId() { return id; }

    /** TYPE#id, e.g. ZOMBIE#3. */
    public String getName() { return type + "#" + id; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location.clone(); }

    public boolean teleport(Location to) {
        if (!isValid()) {
            return false;
        }
        // Bukkit refuses to teleport an entity that has passengers and dismounts one that rides;
        // here riders move along and stay mounted.
        moveTo(to);
        getWorld().print("[teleport] " + getName() + " -> " + Text.xyz(to));
        return true;
    }

    private void moveTo(Location to) {
        location = to.clone();
        for (Entity passenger : passengers) {
            passenger.moveTo(to);
        }
    }

    public Vector getVelocity() { return velocity.clone(); }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
        getWorld().print("[velocity] " + getName() + " " + Text.vector(velocity));
    }

    public void setGravity(boolean gravity) { this.gravity = gravity; }

    public boolean hasGravity() { return gravity; }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
        eject();
        getWorld().print("[removed] " + getName());
    }

    public boolean isValid() { return !removed; }

    public boolean isDead() { return removed; }

    public boolean addPassenger(Entity passenger) {
        if (passenger == this || passengers.contains(passenger)) {
            return false;
        }
        if (passenger.vehicle != null) {
            passenger.vehicle.passengers.remove(passenger);
        }
        passenger.vehicle = this;
        passengers.add(passenger);
        passenger.moveTo(location);
        return true;
    }

    public List<Entity> getPassengers() { return new ArrayList<>(passengers); }

    public boolean eject() {
        boolean had = !passengers.isEmpty();
        for (Entity passenger : passengers) {
            passenger.vehicle = null;
        }
        passengers.clear();
        return had;
    }

    public Entity getVehicle() { return vehicle; }

    public boolean isInsideVehicle() { return vehicle != null; }
}
