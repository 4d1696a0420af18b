/*
 * Resolves one hook definition from a configuration section, taking each missing key from the
 * global Config defaults, and create passes the resolved values to GrapplingHook.create. List keys
 * are tested with contains, so an explicit empty list in the section overrides the default. In
 * GrapplingHook, an empty block or mob list allows every type.
 */
package me.vallanex.grapplinghook;

import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class GrapplingHookConfig {

	private ConfigurationSection section;
	
	public GrapplingHookConfig(ConfigurationSection section) {
		this.section = section;
	}
	
	public String name() {
		return section.getString("name", Config.name());
	}
	
	public int uses() {
		return section.getInt("uses", Config.uses());
	}
	
	public int distance() {
		return section.getInt("distance", Config.distance());
	}
	
	public List<String> lore() {
		// Bukkit's getStringList returns an empty list for a missing path, so contains is needed
		// to tell "absent" apart from "empty".
		if (section.contains("lore")) {
			return section.getStringList("lore");
		}
		return Config.lore();
	}
	
	public List<String> blocks() {
		if (section.contains("blocks")) {
			return section.getStringList("blocks");
		}
		return Config.blocks();
	}
	
	public boolean autoActivate() {
		return section.getBoolean("auto_activate", Config.autoActivate());
	}
	
	public boolean autoRetract() {
		return section.getBoolean("auto_retract", Config.autoRetract());
	}
	
	public boolean pullMob() {
		return section.getBoolean("pull_mob", Config.pullMob());
	}
	
	public boolean rappelMob() {
		return section.getBoolean("rappel_mob", Config.rappelMob());
	}
	
	public List<String> mobs() {
		if (section.contains("mobs")) {
			return section.getStringList("mobs");
		}
		return Config.mobs();
	}
	
	public boolean glowing() {
		return section.getBoolean("glowing", Config.glowing());
	}
	
	/**
	 * Each getter is read once here, in the order GrapplingHook.create expects its arguments.
	 */
	public static GrapplingHook create(ConfigurationSection section) {
		GrapplingHookConfig config = new GrapplingHookConfig(section);
		return GrapplingHook.create(
				config.name(),
				config.uses(),
				config.distance(),
				config.lore(),
				config.blocks(),
				config.autoActivate(),
				config.autoRetract(),
				config.pullMob(),
				config.rappelMob(),
				config.mobs(),
				config.glowing());
	}
}
