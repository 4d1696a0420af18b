package me.vallanex.grapplinghook.utils;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

/**
 * Misc. block utility class
 */
public final class BlockUtil {

    /**
     * Checks a row of blocks, the start block included, for being empty
     *
     * @param start first block of the row
     * @param face direction of the row
     * @param count number of blocks in the row
     * @return true if every block of the row is empty
     */
    public static boolean isEmpty(Block start, BlockFace face, int count) {
        Block block = start;
        for (int i = 0; i < count; i++) {
            if (!block.isEmpty()) {
                return false;
            }
            block = block.getRelative(face);
        }
        return true;
    }

    /**
     * Gets the side of the block at a location that faces a player
     *
     * @param player player to face
     * @param location location within the block
     * @return the side, NORTH, EAST, SOUTH or WEST, that is most toward the player
     */
    public static BlockFace getBlockFace(Player player, Location location) {
        double x = player.getLocation().getX() - (location.getBlockX() + 0.5);
        double z = player.getLocation().getZ() - (location.getBlockZ() + 0.5);
        if (Math.abs(x) > Math.abs(z)) {
            return x > 0 ? BlockFace.EAST : BlockFace.WEST;
        }
        return z > 0 ? BlockFace.SOUTH : BlockFace.NORTH;
    }

}
