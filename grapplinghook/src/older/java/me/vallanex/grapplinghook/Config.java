/*
 * Wraps the plugin's YAML configuration in static getters, so no instance is ever created. init
 * must run first: it registers a default for every setting and message, has missing ones copied
 * into the file, saves and rereads it. Each getter reads the live configuration on every call, so
 * edits picked up by reload take effect without restarting. Sounds are stored as strings and
 * turned back into Sound values with a fallback. Recipe and block lists are parsed from free-form
 * sections, and entries that do not parse are dropped.
 */
package me.vallanex.grapplinghook;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.vallanex.grapplinghook.utils.MessageUtil;
import me.vallanex.grapplinghook.utils.SoundUtil;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;

public final class Config {

    // ----------------------
    // | GENERIC PROPERTIES |
    // ----------------------

    // debug
    private static final String KEY_DEBUG = "debug";
    private static final boolean DEFAULT_DEBUG = false;

    // display_name
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String DEFAULT_DISPLAY_NAME = "&bGrappling Hook";

    // lore
    private static final String KEY_LORE = "lore";
    private static final List<String> DEFAULT_LORE = Arrays.asList(
            "&r&7&oRight-click to throw",
            "&r&7&o{USES} use(s) left",
            "&r&7&o{DISTANCE} block distance",
            "&r&e<Collector's Item>",
            "Found at the bottom of a",
            "cliff.."
    );

    // glowing
    private static final String KEY_GLOWING = "glowing";
    private static final boolean DEFAULT_GLOWING = true;

    // rappel_cooldown
    private static final String KEY_RAPPEL_COOLDOWN = "rappel_cooldown";
    private static final long DEFAULT_RAPPEL_COOLDOWN = 1000;

    // throw_cooldown
    private static final String KEY_THROW_COOLDOWN = "throw_cooldown";
    private static final long DEFAULT_THROW_COOLDOWN = 1000;

    // throw_speed_multiplier
    private static final String KEY_THROW_SPEED_MULTIPLIER = "throw_speed_multiplier";
    private static final double DEFAULT_THROW_SPEED_MULTIPLIER = 2.0;

    // nofall
    private static final String KEY_NOFALL = "nofall";
    private static final boolean DEFAULT_NOFALL = true;

    // nofall_delay
    private static final String KEY_NOFALL_DELAY = "nofall_delay";
    private static final long DEFAULT_NOFALL_DELAY = 3500;

    // stabilize
    private static final String KEY_STABILIZE = "stabilize";
    private static final boolean DEFAULT_STABILIZE = true;

    // stabilize_distance
    private static final String KEY_STABILIZE_DISTANCE = "stabilize_distance";
    private static final double DEFAULT_STABILIZE_DISTANCE = 5.0;

    // rappel_sound
    private static final String KEY_RAPPEL_SOUND = "rappel_sound";
    /**
     * Unlike the other defaults this comes from a method call, so its value is fixed when the
     * class initializes.
     */
    private static final Sound DEFAULT_RAPPEL_SOUND = SoundUtil.magmaCubeJump();

    // latch_sound
    private static final String KEY_LATCH_SOUND = "latch_sound";
    private static final Sound DEFAULT_LATCH_SOUND = Sound.ENTITY_SHEEP_SHEAR;

    // auto_retract
    private static final String KEY_AUTO_RETRACT = "auto_retract";
    private static final boolean DEFAULT_AUTO_RETRACT = true;

    // auto_retract_cooldown
    private static final String KEY_AUTO_RETRACT_COOLDOWN = "auto_retract_cooldown";
    private static final long DEFAULT_AUTO_RETRACT_COOLDOWN = 2000;

    // auto_rappel
    private static final String KEY_AUTO_RAPPEL = "auto_rappel";
    private static final boolean DEFAULT_AUTO_RAPPEL = true;

    /**
     * The block and recipe keys have no registered default, so they stay absent from the saved
     * file unless an admin adds them.
     */
    private static final String KEY_BLOCKS = "blocks";
    private static final String KEY_BREAK_SOUND = "break_sound";
    private static final Sound DEFAULT_BREAK_SOUND = Sound.ENTITY_ITEM_BREAK;
    private static final String KEY_RECIPES = "recipes";

    // allow_pull
    private static final String KEY_ALLOW_PULL = "allow_pull";
    private static final boolean DEFAULT_ALLOW_PULL = false;

    // pull_multiplier
    private static final String KEY_PULL_MULTIPLIER = "pull_multiplier";
    private static final double DEFAULT_PULL_MULTIPLIER = 1.0;

    /**
     * Uses the message defaults declared further down; this compiles and works because those
     * constant String fields are inlined at compile time.
     */
    public static void init() {
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_DEBUG, DEFAULT_DEBUG);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_DISPLAY_NAME, DEFAULT_DISPLAY_NAME);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_LORE, DEFAULT_LORE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_GLOWING, DEFAULT_GLOWING);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_RAPPEL_COOLDOWN, DEFAULT_RAPPEL_COOLDOWN);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_THROW_COOLDOWN, DEFAULT_THROW_COOLDOWN);
        // Sounds are stored as their string form, and the sound getters parse them back through
        // SoundUtil.fromString.
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_RAPPEL_SOUND, DEFAULT_RAPPEL_SOUND.toString());
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_LATCH_SOUND, DEFAULT_LATCH_SOUND.toString());
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_THROW_SPEED_MULTIPLIER, DEFAULT_THROW_SPEED_MULTIPLIER);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_NOFALL, DEFAULT_NOFALL);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_STABILIZE, DEFAULT_STABILIZE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_STABILIZE_DISTANCE, DEFAULT_STABILIZE_DISTANCE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_AUTO_RETRACT, DEFAULT_AUTO_RETRACT);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_AUTO_RETRACT_COOLDOWN, DEFAULT_AUTO_RETRACT_COOLDOWN);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_NOFALL_DELAY, DEFAULT_NOFALL_DELAY);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_AUTO_RAPPEL, DEFAULT_AUTO_RAPPEL);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_ALLOW_PULL, DEFAULT_ALLOW_PULL);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_PULL_MULTIPLIER, DEFAULT_PULL_MULTIPLIER);
        GrapplingHookPlugin.getInstance().getConfig().addDefault(KEY_BREAK_SOUND, DEFAULT_BREAK_SOUND.toString());
        GrapplingHookPlugin.getInstance().getConfig().addDefault("messages.permissionDenied", DEFAULT_PERMISSION_DENIED_MESSAGE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault("messages.playerNotFound", DEFAULT_PLAYER_NOT_FOUND_MESSAGE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault("messages.reload", DEFAULT_RELOAD_MESSAGE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault("messages.give", DEFAULT_GIVE_MESSAGE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault("messages.debugOn", DEFAULT_DEBUG_ON_MESSAGE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault("messages.debugOff", DEFAULT_DEBUG_OFF_MESSAGE);
        GrapplingHookPlugin.getInstance().getConfig().addDefault("messages.cannotUse", DEFAULT_CANNOT_USE_MESSAGE);
        // Makes saveConfig write every registered default the file lacks, so a first run produces
        // a complete file while existing values are kept.
        GrapplingHookPlugin.getInstance().getConfig().options().copyDefaults(true);
        GrapplingHookPlugin.getInstance().saveConfig();
        // Rereads the just-saved file so the in-memory configuration matches what is on disk.
        reload();
    }

    public static void reload() {
        // Replaces the in-memory configuration with the file's current contents; later getter
        // calls see the new values because none of them cache.
        GrapplingHookPlugin.getInstance().reloadConfig();
    }

    public static boolean debug() {
        // Getters like this one pass no fallback and rely on the defaults registered in init for a
        // missing key.
        return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_DEBUG);
    }

    public static boolean glowing() {
        return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_GLOWING);
    }

    public static boolean allowPull() {
        // This getter and the four after it also pass an explicit fallback, so they return a
        // sensible value even if init's defaults are absent.
        return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_ALLOW_PULL, DEFAULT_ALLOW_PULL);
    }

    public static double pullMultiplier() {
        return GrapplingHookPlugin.getInstance().getConfig().getDouble(KEY_PULL_MULTIPLIER, DEFAULT_PULL_MULTIPLIER);
    }

    public static boolean autoRetract() {
        return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_AUTO_RETRACT, DEFAULT_AUTO_RETRACT);
    }

    public static long autoRetractCooldown() {
        return GrapplingHookPlugin.getInstance().getConfig().getLong(KEY_AUTO_RETRACT_COOLDOWN, DEFAULT_AUTO_RETRACT_COOLDOWN);
    }

    public static boolean autoRappel() {
        return GrapplingHookPlugin.getInstance().getConfig().getBoolean(KEY_AUTO_RAPPEL, DEFAULT_AUTO_RAPPEL);
    }

    public static String grapplingHookDisplayName() {
        // The display name passes through MessageUtil's colorize step before it is returned.
        return MessageUtil.create(GrapplingHookPlugin.getInstance().getConfig().getString(KEY_DISPLAY_NAME)).colorize().getMessage();
    }

    public static List<String> grapplingHookLore() {
        // Returned exactly as stored, with no colorizing and the {USES} and {DISTANCE}
        // placeholders left in place.
        return GrapplingHookPlugin.getInstance().getConfig().getStringList(KEY_LORE);
    }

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

    public static Sound rappelSound() {
        // A missing or unparseable name yields DEFAULT_RAPPEL_SOUND via SoundUtil.fromString;
        // latch and break sounds work the same way.
        return SoundUtil.fromString(
                GrapplingHookPlugin.getInstance().getConfig().getString(KEY_RAPPEL_SOUND),
                DEFAULT_RAPPEL_SOUND
        );
    }

    public static Sound latchSound() {
        return SoundUtil.fromString(
                GrapplingHookPlugin.getInstance().getConfig().getString(KEY_LATCH_SOUND),
                DEFAULT_LATCH_SOUND
        );
    }

    public static Sound breakSound() {
        return SoundUtil.fromString(
                GrapplingHookPlugin.getInstance().getConfig().getString(KEY_BREAK_SOUND),
                DEFAULT_BREAK_SOUND
        );
    }

    public static void setDebug(boolean debug) {
        GrapplingHookPlugin.getInstance().getConfig().set(KEY_DEBUG, debug);
        // Saves at once, so the toggled flag is written to the file and kept across reloads and
        // restarts.
        GrapplingHookPlugin.getInstance().saveConfig();
    }

    /**
     * Collects the integer keys directly under "recipes"; each key is a uses count identifying one
     * recipe. For example, keys "5", "10" and "abc" give {5, 10}, and a missing section gives an
     * empty set.
     */
    public static Set<Integer> recipeUses() {
        Set<Integer> uses = new HashSet<>();
        ConfigurationSection recipesSection = GrapplingHookPlugin.getInstance().getConfig().getConfigurationSection(KEY_RECIPES);
        if (recipesSection != null) {
            for (String useStr : recipesSection.getKeys(false)) {
                try {
                    // Non-numeric keys throw NumberFormatException, which is an
                    // IllegalArgumentException, so they are skipped.
                    uses.add(Integer.parseInt(useStr));
                } catch (IllegalArgumentException exception) {
                    // do nothing
                }
            }
        }
        return uses;
    }

    /**
     * Builds a slot-to-material map for the recipe stored under the given uses count, reading
     * paths such as "recipes.5.slot3" for uses 5 and slot 3.
     */
    public static HashMap<Integer, Material> recipeMaterials(int uses) {
        HashMap<Integer, Material> recipeMaterials = new HashMap<>();

        // Slots run from 1 to 9, one per cell of a 3x3 crafting grid.
        for (int slot = 1; slot <= 9; slot++) {
            String materialName = GrapplingHookPlugin.getInstance().getConfig().getString(String.format("%s.%d.slot%d", KEY_RECIPES, uses, slot));
            if (materialName != null) {
                Material material = Material.getMaterial(materialName);
                // A missing slot or an unrecognized material name is left out, so the map may have
                // fewer than nine entries or none at all.
                if (material != null) {
                    recipeMaterials.put(slot, material);
                }
            }
        }
        return recipeMaterials;
    }

    /**
     * Reads the "blocks" list, keeping only names that resolve to a Material and whose material is
     * solid, so an entry like "WATER" is dropped.
     */
    public static Set<Material> getBlockTypes() {
        Set<Material> blockTypes = new HashSet<>();
        for (String materialName : GrapplingHookPlugin.getInstance().getConfig().getStringList(KEY_BLOCKS)) {
            Material material = Material.getMaterial(materialName);
            if (material != null && material.isSolid()) {
                blockTypes.add(material);
            }
        }
        return blockTypes;
    }

    /**
     * An empty set means no restriction. If "blocks" is missing, or lists only invalid or
     * non-solid names, every block passes; if it lists only "STONE", only stone blocks do. The
     * list is parsed again on each call.
     */
    public static boolean isBlock(Block block) {
        Set<Material> blockTypes = getBlockTypes();
        return blockTypes.isEmpty() || blockTypes.contains(block.getType());
    }

    // ---------------
    // | MESSAGES    |
    // ---------------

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

    /**
     * Looks up the message text for the key, colorizes it through MessageUtil and returns it;
     * every public message getter below goes through here.
     */
    private static String getMessage(String key) {
        return MessageUtil.create(GrapplingHookPlugin.getInstance().getConfig().getString(key)).colorize().getMessage();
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

}
