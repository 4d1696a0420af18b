// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.configuration;

import java.util.Map;

/** A root section: holds the defaults added below it. */
public class MemoryConfiguration extends ConfigurationSection {
    MemoryConfiguration defaults;
    private final MemoryConfigurationOptions options = new MemoryConfigurationOptions();

    public MemoryConfiguration() {
    }

    public MemoryConfigurationOptions options() { return options; }

    /** Stand-in only: the values, plus (with copyDefaults) every default not set. */
    protected Map<String, Object> valuesToSave() {
        Map<String, Object> values = toMap();
        if (options.copyDefaults() && defaults != null) {
            addMissing(values, defaults.toMap());
        }
        return values;
    }

    @SuppressWarnings("unchecked")
    private static void addMissing(Map<String, Object> values, Map<String, Object> defaults) {
        defaults.forEach((key, def) -> {
            Object value = values.get(key);
            if (value == null) {
                values.put(key, def);
            } else if (value instanceof Map && def instanceof Map) {
                addMissing((Map<String, Object>) value, (Map<String, Object>) def);
            }
        });
    }
}
