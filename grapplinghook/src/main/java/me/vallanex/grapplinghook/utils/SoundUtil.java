package me.vallanex.grapplinghook.utils;

import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Misc. sound utility class
 */
public final class SoundUtil {

    /**
     * Plays a sound at a block, heard by everyone near it.
     *
     * @param block block to play at
     * @param sound sound to play
     */
    public static void play(Block block, Sound sound) {
        block.getWorld().playSound(block.getLocation(), sound, 1, 1);
    }

    /**
     * Plays a sound that only the player hears.
     *
     * @param player player to play to
     * @param sound sound to play
     */
    public static void play(Player player, Sound sound) {
        player.playSound(player.getLocation(), sound, 1, 1);
    }

    /**
     * Gets a sound by its name, such as ENTITY_SHEEP_SHEAR
     *
     * @param name sound name
     * @param fallback sound returned when the name is null or names no sound
     * @return sound
     */
    public static Sound fromString(String name, Sound fallback) {
        try {
            return Sound.valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return fallback;
        }
    }

    /**
     * @return the magma cube jump sound, named ENTITY_MAGMACUBE_JUMP before 1.13
     */
    public static Sound magmaCubeJump() {
        return fromString("ENTITY_MAGMA_CUBE_JUMP", fromString("ENTITY_MAGMACUBE_JUMP", null));
    }

}
