// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    /** Block style, 2-space indent, lists as "- item"; "" when empty. */
    @Override
    public String saveToString() {
        Map<String, Object> values = valuesToSave();
        if (values.isEmpty()) {
            return "";
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setSplitLines(false);
        return new Yaml(options).dump(values);
    }

    /** Replaces the values (defaults stay). */
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Bad YAML: " + e.getMessage());
        }
        if (loaded != null && !(loaded instanceof Map)) {
            throw new InvalidConfigurationException("The top level is not a mapping");
        }
        replaceWith(loaded == null ? Map.of() : (Map<?, ?>) loaded);
    }

    /** Empty, with a printed warning, when the file is missing or bad. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            Logger logger = Bukkit.getServer() != null ? Bukkit.getServer().getLogger() : Logger.getLogger("standin");
            logger.warning("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
