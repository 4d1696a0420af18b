// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit;

import java.io.PrintStream;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.entity.*;

import standin.Text;

/** Every block is air until set; nothing moves by itself. */
public class World {
    private final String name;
    private final PrintStream out;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() { return name; }

    /** One Block object per coordinate, so its metadata stays. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        if (type == ArmorStand.class) {
            return type.cast(new ArmorStand(location));
        } else if (type == FishHook.class) {
            return type.cast(new FishHook(location));
        }
        throw new IllegalArgumentException("The stand-in cannot spawn " + type.getSimpleName() + ", use spawnEntity");
    }

    public Entity spawnEntity(Location location, EntityType type) {
        switch (type) {
            case PLAYER:
                throw new IllegalArgumentException("Players join, they are not spawned");
            case ARMOR_STAND:
                return spawn(location, ArmorStand.class);
            case FISHING_HOOK:
                return spawn(location, FishHook.class);
            default:
                return new LivingEntity(type, location);
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("[sound] " + sound + " at " + Text.xyz(location));
    }

    /** Online players and entities not removed, in spawn order. */
    public List<Entity> getEntities() {
        List<Entity> valid = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity.isValid()) {
                valid.add(entity);
            }
        }
        return valid;
    }

    /** Stand-in only: each new entity registers here; returns its id. */
    public int addEntity(Entity entity) {
        entities.add(entity);
        return entities.size();
    }

    /** Stand-in only: the output. */
    public void print(String line) { out.println(line); }
}
