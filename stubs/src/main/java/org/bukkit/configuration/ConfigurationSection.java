// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.configuration;

import java.util.*;

/**
 * Values by dotted path (messages.reload); "" is the section itself. A getter without a default that finds
 * nothing falls back to the value added with addDefault for that path, then to null / 0 / false.
 */
public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final MemoryConfiguration root;
    private final String path;

    ConfigurationSection() {
        this.root = (MemoryConfiguration) this;
        this.path = "";
    }

    private ConfigurationSection(MemoryConfiguration root, String path) {
        this.root = root;
        this.path = path;
    }

    /**
     * Lists only the keys set here; Bukkit also adds the defaults' keys when copyDefaults is on.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof ConfigurationSection section) {
                for (String sub : section.getKeys(true)) {
                    keys.add(key + "." + sub);
                }
            }
        });
        return keys;
    }

    public boolean contains(String path) { return get(path) != null; }

    public Object get(String path) { return get(path, fallback(path)); }

    public Object get(String path, Object def) {
        if (path.isEmpty()) {
            return this;
        }
        String[] parts = path.split("\\.", -1);
        ConfigurationSection section = walk(parts, false);
        Object value = section == null ? null : section.map.get(parts[parts.length - 1]);
        return value == null ? def : value;
    }

    public String getString(String path) {
        Object def = fallback(path);
        return getString(path, def == null ? null : def.toString());
    }

    public String getString(String path, String def) {
        Object value = get(path, null);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) { return getInt(path, number(fallback(path), 0).intValue()); }

    public int getInt(String path, int def) { return number(get(path, null), def).intValue(); }

    public long getLong(String path) { return getLong(path, number(fallback(path), 0).longValue()); }

    public long getLong(String path, long def) { return number(get(path, null), def).longValue(); }

    public double getDouble(String path) { return getDouble(path, number(fallback(path), 0).doubleValue()); }

    public double getDouble(String path, double def) { return number(get(path, null), def).doubleValue(); }

    public boolean getBoolean(String path) { return getBoolean(path, fallback(path) instanceof Boolean b && b); }

    public boolean getBoolean(String path, boolean def) { return get(path, null) instanceof Boolean b ? b : def; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) {
                if (value instanceof String || value instanceof Number || value instanceof Boolean
                        || value instanceof Character) {
                    list.add(value.toString());
                }
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        // When only the defaults hold this section, Bukkit creates an empty section here and
        // returns that; the stub returns the defaults' own section, so writes to it change the
        // defaults.
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public void set(String path, Object value) {
        // An empty path stores the value under the key "" here, whereas Bukkit rejects an empty
        // path with an exception.
        String[] parts = path.split("\\.", -1);
        ConfigurationSection section = walk(parts, value != null);
        if (section == null) {
            return;
        }
        String key = parts[parts.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else if (value instanceof Map<?, ?> values) {
            section.child(key).putAll(values);
        } else {
            section.map.put(key, value);
        }
    }

    public void addDefault(String path, Object value) {
        if (root.defaults == null) {
            root.defaults = new MemoryConfiguration();
        }
        root.defaults.set(fullPath(path), value);
    }

    public ConfigurationSection createSection(String path) {
        String[] parts = path.split("\\.", -1);
        return walk(parts, true).child(parts[parts.length - 1]);
    }

    /** Stand-in only: as nested plain maps. */
    protected Map<String, Object> toMap() {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> values.put(key, value instanceof ConfigurationSection s ? s.toMap() : value));
        return values;
    }

    /** Stand-in only. */
    protected void replaceWith(Map<?, ?> values) {
        map.clear();
        putAll(values);
    }

    private void putAll(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> sub) {
                child(String.valueOf(key)).putAll(sub);
            } else {
                map.put(String.valueOf(key), value);
            }
        });
    }

    private ConfigurationSection walk(String[] parts, boolean create) {
        ConfigurationSection section = this;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = section.map.get(parts[i]);
            if (!(next instanceof ConfigurationSection)) {
                if (!create) {
                    return null;
                }
                next = section.child(parts[i]);
            }
            section = (ConfigurationSection) next;
        }
        return section;
    }

    private ConfigurationSection child(String key) {
        ConfigurationSection section = new ConfigurationSection(root, fullPath(key));
        map.put(key, section);
        return section;
    }

    private String fullPath(String key) { return path.isEmpty() ? key : path + "." + key; }

    private Object fallback(String path) {
        return root.defaults == null || path.isEmpty() ? null : root.defaults.get(fullPath(path), null);
    }

    private static Number number(Object value, Number def) { return value instanceof Number n ? n : def; }
}
