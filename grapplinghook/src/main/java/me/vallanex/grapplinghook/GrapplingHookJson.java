package me.vallanex.grapplinghook;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.bukkit.configuration.MemoryConfiguration;

/**
 * Builds a hook from the give command's JSON, whose keys are those of a hook file. The object is
 * read as a configuration section, so every absent key falls back to Config as in
 * GrapplingHookConfig.
 */
public class GrapplingHookJson {

	public static GrapplingHook create(JsonObject json) {
		MemoryConfiguration section = new MemoryConfiguration();
		Map<?, ?> values = new Gson().fromJson(json, Map.class);
		values.forEach((key, value) -> section.set((String) key, value));
		return GrapplingHookConfig.create(section);
	}
}
