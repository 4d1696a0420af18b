// Stand-in for WorldGuard (not served by any registry here).
package com.sk89q.worldguard.protection.flags.registry;

import java.util.*;

import com.sk89q.worldguard.protection.flags.Flag;

/** Only while plug-ins load; names unique in any case. */
public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new LinkedHashMap<>();
    private boolean locked;

    public void register(Flag<?> flag) {
        String key = flag.getName().toLowerCase(Locale.ROOT);
        if (locked) {
            throw new IllegalStateException("Flags can be registered only while plug-ins load: " + flag.getName());
        }
        if (flags.containsKey(key)) {
            throw new IllegalStateException("A flag named " + flag.getName() + " is already registered");
        }
        flags.put(key, flag);
    }

    public Flag<?> get(String name) { return flags.get(name.toLowerCase(Locale.ROOT)); }

    /** Stand-in only. */
    public void lock() { locked = true; }
}
