/*
 * Exposes the plugin's YAML configuration as static getters, with each setting's key and default
 * held in the constants above them. init registers the defaults, writes any missing keys into the
 * file and rereads it. Every getter reads the live configuration on each call, so a later reload
 * takes effect without a restart. Sounds are stored by name and converted back, and message texts
 * are run through MessageUtil's colorize. Recipe results and named hooks are built through
 * GrapplingHookConfig, either from a recipe subsection or from a separate YAML file in the hooks
 * folder.
 */
package me.vallanex.grapplinghook;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.vallanex.grapplinghook.utils.MessageUtil;
import me.vallanex.grapplinghook.utils.SoundUtil;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public final class Config {

  private static final String KEY_DEBUG = "debug";
  private static final boolean DEFAULT_DEBUG = false;

  private static final String KEY_NAME = "name";
  private static final String DEFAULT_NAME = "&bGrappling Hook";

  private static final String KEY_LORE = "lore";
  /**
   * The {USES_LEFT} and {DISTANCE} tokens are kept as plain text here; no getter in this class
   * replaces them.
   */
  private static final List<String> DEFAULT_LORE =
      Arrays.asList(
          "&r&7&oRight-click to throw",
          "&r&7&o{USES_LEFT} use(s) left",
          "&r&7&o{DISTANCE} block distance",
          "&r&e<Collector's Item>",
          "Found at the bottom of a",
          "cliff..");

  private static final String KEY_GLOWING = "glowing";
  private static final boolean DEFAULT_GLOWING = true;

  private static final String KEY_AUTO_ACTIVATE = "auto_activate";
  private static final boolean DEFAULT_AUTO_ACTIVATE = true;

  private static final String KEY_AUTO_RETRACT = "auto_retract";
  private static final boolean DEFAULT_AUTO_RETRACT = true;

  private static final String KEY_PULL_MOB = "pull_mob";
  private static final boolean DEFAULT_PULL_MOB = false;

  private static final String KEY_RAPPEL_MOB = "rappel_mob";
  private static final boolean DEFAULT_RAPPEL_MOB = false;

  /**
   * The block and mob lists get no default in init, so they read as empty lists until the file
   * contains entries.
   */
  private static final String KEY_BLOCKS = "blocks";

  private static final String KEY_MOBS = "mobs";

  /**
   * uses and distance are not registered in init either, so a generated file never contains them
   * and their getters fall back to these zeros.
   */
  private static final String KEY_USES = "uses";
  private static final int DEFAULT_USES = 0;

  private static final String KEY_DISTANCE = "distance";
  private static final int DEFAULT_DISTANCE = 0;

  private static final String KEY_RAPPEL_COOLDOWN = "rappel_cooldown";
  private static final long DEFAULT_RAPPEL_COOLDOWN = 1000;

  private static final String KEY_THROW_COOLDOWN = "throw_cooldown";
  private static final long DEFAULT_THROW_COOLDOWN = 1000;

  private static final String KEY_THROW_SPEED_MULTIPLIER = "throw_speed_multiplier";
  private static final double DEFAULT_THROW_SPEED_MULTIPLIER = 2.0;

  private static final String KEY_NOFALL = "nofall";
  private static final boolean DEFAULT_NOFALL = true;

  private static final String KEY_NOFALL_DELAY = "nofall_delay";
  private static final long DEFAULT_NOFALL_DELAY = 3500;

  private static final String KEY_STABILIZE = "stabilize";
  private static final boolean DEFAULT_STABILIZE = true;

  private static final String KEY_STABILIZE_DISTANCE = "stabilize_distance";
  private static final double DEFAULT_STABILIZE_DISTANCE = 5.0;

  private static final String KEY_RAPPEL_SOUND = "rappel_sound";
  /**
   * Evaluated once when Config is first loaded; rappelSound also passes it to SoundUtil alongside
   * the stored text.
   */
  private static final Sound DEFAULT_RAPPEL_SOUND = SoundUtil.magmaCubeJump();

  private static final String KEY_LATCH_SOUND = "latch_sound";
  private static final Sound DEFAULT_LATCH_SOUND = Sound.ENTITY_SHEEP_SHEAR;

  private static final String KEY_AUTO_RETRACT_COOLDOWN = "auto_retract_cooldown";
  private static final long DEFAULT_AUTO_RETRACT_COOLDOWN = 2000;

  private static final String KEY_BREAK_SOUND = "break_sound";
  private static final Sound DEFAULT_BREAK_SOUND = Sound.ENTITY_ITEM_BREAK;

  private static final String KEY_RECIPES = "recipes";

  private static final String KEY_PULL_MULTIPLIER = "pull_multiplier";
  private static final double DEFAULT_PULL_MULTIPLIER = 1.0;

  /**
   * Dots in these keys are Bukkit path separators, so all message texts nest under one messages
   * section in the file.
   */
  private static final String KEY_PERMISSION_DENIED_MESSAGE = "messages.permissionDenied";
  private static final String DEFAULT_PERMISSION_DENIED_MESSAGE = "&cYou do not have permission!";

  private static final String KEY_PLAYER_NOT_FOUND_MESSAGE = "messages.playerNotFound";
  private static final String DEFAULT_PLAYER_NOT_FOUND_MESSAGE = "&cPlayer not found!";

  private static final String KEY_RELOAD_MESSAGE = "messages.reload";
  private static final String DEFAULT_RELOAD_MESSAGE = "&e[GrapplingHook] Config reloaded!";

  private static final String KEY_GIVE_MESSAGE = "messages.give";
  private static final String DEFAULT_GIVE_MESSAGE = "&ePlayer was given a grappling hook!";

  private static final String KEY_DEBUG_ON_MESSAGE = "messages.debugOn";
  private static final String DEFAULT_DEBUG_ON_MESSAGE = "&e[GrapplingHook] Debug on!";

  private static final String KEY_DEBUG_OFF_MESSAGE = "messages.debugOff";
  private static final String DEFAULT_DEBUG_OFF_MESSAGE = "&e[GrapplingHook] Debug off!";

  private static final String KEY_CANNOT_USE_MESSAGE = "messages.cannotUse";
  private static final String DEFAULT_CANNOT_USE_MESSAGE = "&cYou cannot do that right now!";

  private static final String KEY_INVALID_INPUT_MESSAGE = "messages.invalidInput";
  private static final String DEFAULT_INVALID_INPUT_MESSAGE =
      "&cInvalid input. Check your input and try again.";

  /**
   * Call this once before any getter. addDefault only records values in memory; copyDefaults(true)
   * and saveConfig then write every missing key into the file on disk, while keys already present
   * keep their values. The closing reload rereads that file, and the defaults are still there
   * because they were saved first.
   */
  public static void init() {
    GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_DEBUG, DEFAULT_DEBUG);
    GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_NAME, DEFAULT_NAME);
    GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_LORE, DEFAULT_LORE);
    GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_GLOWING, DEFAULT_GLOWING);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_AUTO_ACTIVATE, DEFAULT_AUTO_ACTIVATE);
    GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_PULL_MOB, DEFAULT_PULL_MOB);
    GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_RAPPEL_MOB, DEFAULT_RAPPEL_MOB);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_AUTO_RETRACT, DEFAULT_AUTO_RETRACT);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_RAPPEL_COOLDOWN, DEFAULT_RAPPEL_COOLDOWN);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_THROW_COOLDOWN, DEFAULT_THROW_COOLDOWN);
    // Sound constants are stored by their toString name, so the file holds editable text that the
    // sound getters convert back.
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_RAPPEL_SOUND, DEFAULT_RAPPEL_SOUND.toString());
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_LATCH_SOUND, DEFAULT_LATCH_SOUND.toString());
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_THROW_SPEED_MULTIPLIER, DEFAULT_THROW_SPEED_MULTIPLIER);
    GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_NOFALL, DEFAULT_NOFALL);
    GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_STABILIZE, DEFAULT_STABILIZE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_STABILIZE_DISTANCE, DEFAULT_STABILIZE_DISTANCE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_AUTO_RETRACT_COOLDOWN, DEFAULT_AUTO_RETRACT_COOLDOWN);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_NOFALL_DELAY, DEFAULT_NOFALL_DELAY);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_PULL_MULTIPLIER, DEFAULT_PULL_MULTIPLIER);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_BREAK_SOUND, DEFAULT_BREAK_SOUND.toString());

    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_PERMISSION_DENIED_MESSAGE, DEFAULT_PERMISSION_DENIED_MESSAGE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_PLAYER_NOT_FOUND_MESSAGE, DEFAULT_PLAYER_NOT_FOUND_MESSAGE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_RELOAD_MESSAGE, DEFAULT_RELOAD_MESSAGE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_GIVE_MESSAGE, DEFAULT_GIVE_MESSAGE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_DEBUG_ON_MESSAGE, DEFAULT_DEBUG_ON_MESSAGE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_DEBUG_OFF_MESSAGE, DEFAULT_DEBUG_OFF_MESSAGE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_CANNOT_USE_MESSAGE, DEFAULT_CANNOT_USE_MESSAGE);
    GrapplingHookPlugin.getInstance()
        .getConfig()
        .addDefault(KEY_INVALID_INPUT_MESSAGE, DEFAULT_INVALID_INPUT_MESSAGE);
    GrapplingHookPlugin.getInstance().getConfig().options().copyDefaults(true);
    GrapplingHookPlugin.getInstance().saveConfig();
    reload();
  }

  public static void reload() {
    // Rereads the file from disk and drops any in-memory change not yet saved, which is why
    // setDebug saves immediately.
    GrapplingHookPlugin.getInstance().reloadConfig();
  }

  public static boolean debug() {
    return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_DEBUG);
  }

  public static double pullMultiplier() {
    return GrapplingHookPlugin.getInstance().getConfig().getDouble(KEY_PULL_MULTIPLIER, DEFAULT_PULL_MULTIPLIER);
  }

  /**
   * The stored name is colorized on every call, so an edited name shows after a reload.
   */
  public static String name() {
    return MessageUtil.create(GrapplingHookPlugin.getInstance().getConfig().getString(KEY_NAME))
        .colorize()
        .getMessage();
  }

  public static int uses() {
    return GrapplingHookPlugin.getInstance().getConfig().getInt(KEY_USES, DEFAULT_USES);
  }

  public static int distance() {
    return GrapplingHookPlugin.getInstance().getConfig().getInt(KEY_DISTANCE, DEFAULT_DISTANCE);
  }

  public static List<String> lore() {
    return GrapplingHookPlugin.getInstance().getConfig().getStringList(KEY_LORE);
  }

  public static boolean autoActivate() {
    return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_AUTO_ACTIVATE, DEFAULT_AUTO_ACTIVATE);
  }

  public static boolean autoRetract() {
    return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_AUTO_RETRACT, DEFAULT_AUTO_RETRACT);
  }

  public static long autoRetractCooldown() {
    return GrapplingHookPlugin.getInstance()
        .getConfig()
        .getLong(KEY_AUTO_RETRACT_COOLDOWN, DEFAULT_AUTO_RETRACT_COOLDOWN);
  }

  /**
   * Unlike the getters that pass a fallback, this one relies on the key having been registered by
   * init or written into the file.
   */
  public static long rappelCooldown() {
    return GrapplingHookPlugin.getInstance().getConfig().getLong(KEY_RAPPEL_COOLDOWN);
  }

  public static long throwCooldown() {
    return GrapplingHookPlugin.getInstance().getConfig().getLong(KEY_THROW_COOLDOWN);
  }

  public static long nofallDelay() {
    return GrapplingHookPlugin.getInstance().getConfig().getLong(KEY_NOFALL_DELAY);
  }

  public static double throwSpeedMultiplier() {
    return GrapplingHookPlugin.getInstance().getConfig().getDouble(KEY_THROW_SPEED_MULTIPLIER);
  }

  public static boolean nofall() {
    return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_NOFALL);
  }

  public static boolean stabilize() {
    return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_STABILIZE);
  }

  public static double stabilizeDistance() {
    return GrapplingHookPlugin.getInstance().getConfig().getDouble(KEY_STABILIZE_DISTANCE);
  }

  /**
   * Hands SoundUtil both the stored text and the hard-coded default, so the default is available
   * when the stored text cannot be used.
   */
  public static Sound rappelSound() {
    return SoundUtil.fromString(
        GrapplingHookPlugin.getInstance().getConfig().getString(KEY_RAPPEL_SOUND),
        DEFAULT_RAPPEL_SOUND);
  }

  public static Sound latchSound() {
    return SoundUtil.fromString(
        GrapplingHookPlugin.getInstance().getConfig().getString(KEY_LATCH_SOUND),
        DEFAULT_LATCH_SOUND);
  }

  public static Sound breakSound() {
    return SoundUtil.fromString(
        GrapplingHookPlugin.getInstance().getConfig().getString(KEY_BREAK_SOUND),
        DEFAULT_BREAK_SOUND);
  }

  /**
   * Sets the flag and saves at once, so the toggle from the debug command survives both a reload
   * and a restart.
   */
  public static void setDebug(boolean debug) {
    GrapplingHookPlugin.getInstance().getConfig().set(KEY_DEBUG, debug);
    GrapplingHookPlugin.getInstance().saveConfig();
  }

  /**
   * Collects only the direct child names of the recipes section, because getKeys(false) does not
   * descend, and returns an empty list when the section is absent.
   */
  public static List<String> recipeNames() {
    List<String> recipeNames = new ArrayList<String>();
    ConfigurationSection recipes =
        GrapplingHookPlugin.getInstance().getConfig().getConfigurationSection(KEY_RECIPES);
    if (recipes != null) {
      for (String recipeName : recipes.getKeys(false)) {
        recipeNames.add(recipeName);
      }
      return recipeNames;
    } else
      return recipeNames;
  }

  /**
   * Reads up to nine slots, slot1 through slot9; for a recipe named basic, slot 3 is read from
   * recipes.basic.recipe.slot3. Missing slots and names that Material.getMaterial does not
   * recognise are skipped, so the map may hold fewer than nine entries and its keys always lie in
   * 1 to 9.
   */
  public static HashMap<Integer, Material> recipeMaterials(String name) {
    HashMap<Integer, Material> recipeMaterials = new HashMap<>();
    for (int slot = 1; slot <= 9; slot++) {
      String slotString = GrapplingHookPlugin.getInstance().getConfig()
          .getString(String.format("%s.%s.recipe.slot%d", KEY_RECIPES, name, slot));
      if (slotString != null) {
        Material material = Material.getMaterial(slotString);
        if (material != null)
          recipeMaterials.put(slot, material);
      }
    }
    return recipeMaterials;
  }

  /**
   * Builds the recipe's result item from the hook subsection under recipes.<name>.hook through
   * GrapplingHookConfig.
   */
  public static ItemStack recipeHook(String name) {
    ConfigurationSection section = GrapplingHookPlugin.getInstance()
        .getConfig()
        .getConfigurationSection(String.format("%s.%s.hook", KEY_RECIPES, name));
    return GrapplingHookConfig.create(section).getItem();
  }

  public static List<String> blocks() {
    return GrapplingHookPlugin.getInstance().getConfig().getStringList(KEY_BLOCKS);
  }

  public static List<String> mobs() {
    return GrapplingHookPlugin.getInstance().getConfig().getStringList(KEY_MOBS);
  }

  public static boolean glowing() {
    return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_GLOWING);
  }

  public static boolean rappelMob() {
    return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_RAPPEL_MOB, DEFAULT_RAPPEL_MOB);
  }

  public static boolean pullMob() {
    return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_PULL_MOB, DEFAULT_PULL_MOB);
  }

  /**
   * Shared by every message getter below: it reads the text at the given key and colorizes it on
   * each call.
   */
  private static String getMessage(String key) {
    return MessageUtil.create(GrapplingHookPlugin.getInstance().getConfig().getString(key))
        .colorize()
        .getMessage();
  }

  public static String messagePermissionDenied() {
    return getMessage(KEY_PERMISSION_DENIED_MESSAGE);
  }

  public static String messageGive() {
    return getMessage(KEY_GIVE_MESSAGE);
  }

  public static String messagePlayerNotFound() {
    return getMessage(KEY_PLAYER_NOT_FOUND_MESSAGE);
  }

  public static String messageDebugOn() {
    return getMessage(KEY_DEBUG_ON_MESSAGE);
  }

  public static String messageDebugOff() {
    return getMessage(KEY_DEBUG_OFF_MESSAGE);
  }

  public static String messageReload() {
    return getMessage(KEY_RELOAD_MESSAGE);
  }

  public static String messageCannotUse() {
    return getMessage(KEY_CANNOT_USE_MESSAGE);
  }

  public static String messageInvalidInput() {
    return getMessage(KEY_INVALID_INPUT_MESSAGE);
  }

  /**
   * Looks for hooks/<name>.yaml under the plugin's data folder, so the name grapple reads
   * hooks/grapple.yaml. It returns null when no such file exists, which Commands takes as the cue
   * to parse JSON instead. The empty path resolves to the file's root section, so the whole file
   * describes the hook.
   */
  public static GrapplingHook getHook(String name) {
    File hookFile = Paths.get(GrapplingHookPlugin.getInstance().getDataFolder().getPath(), "hooks", name + ".yaml").toFile();
    if (hookFile.exists()) {
      FileConfiguration config = YamlConfiguration.loadConfiguration(hookFile);
      return GrapplingHookConfig.create(config.getConfigurationSection(""));
    }
    return null;
  }
}
