package me.vallanex.grapplinghook.tasks;

import me.vallanex.grapplinghook.Config;
import me.vallanex.grapplinghook.GrapplingHook;
import me.vallanex.grapplinghook.GrapplingHookPlugin;
import me.vallanex.grapplinghook.Log;
import me.vallanex.grapplinghook.utils.BlockUtil;
import me.vallanex.grapplinghook.utils.TimeUtil;
import me.vallanex.grapplinghook.utils.VelocityUtil;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Updates a player's position over time to simulate rappelling
 */
public final class RappelTask extends BukkitRunnable {

    /**
     * Grappling hook assigned to player
     */
	private final GrapplingHook grapplingHook;

    /**
     * Player using grappling hook
     */
	private final Player player;

    /**
     * Location of latch block
     */
	private final Location latchLocation;
	
	/**
	 * One block above the latch block; the player is moved here when stabilizing.
	 */
	private final Location endLocation;

    /**
     * True if player has been pulled toward the latch at least once, false otherwise
     */
	private boolean initialLaunch;

    /**
     * True if grappling hook is held in main hand, false otherwise
     */
	private final boolean mainHand;

    /**
     * Time that the task started
     */
	private long startTime;

	/**
	 * @param player the player to apply rappel to
	 * @param grapplingHook the grappling hook associated with this rappel
	 */
	public RappelTask(Player player, GrapplingHook grapplingHook) {
		this.player = player;
		this.grapplingHook = grapplingHook;
		this.latchLocation = grapplingHook.getLatch().getLocation();
		// Clone first, because add changes a Location in place and would shift latchLocation too.
		this.endLocation = latchLocation.clone().add(0, 1, 0);
		this.initialLaunch = false;
		// The hand is fixed here, so isHolding checks only that hand; moving the hook to the other
		// hand ends the rappel.
		this.mainHand = grapplingHook.getRawItem().equals(player.getInventory().getItemInMainHand());
	}

    /**
     * Starts the rappel task
     */
	public void start() {
		this.startTime = TimeUtil.timestamp();
		// No initial delay, then one run every 3 ticks.
		this.runTaskTimer(GrapplingHookPlugin.getInstance(), 0, 3);
	}

    /**
     * Stops the rappel task
     */
	public void stop() {
		cancel();
	}

    /**
     * Returns true if player continues to hold grappling hook, false otherwise
     *
     * @return true if player continues to hold grappling hook, false otherwise
     */
	private boolean isHolding() {
		if (mainHand) {
			return grapplingHook.getRawItem().equals(player.getInventory().getItemInMainHand());
		} else {
			return grapplingHook.getRawItem().equals(player.getInventory().getItemInOffHand());
		}
	}

    /**
     * Moves the player toward the latch, checking these conditions in order:
     *
     * The player is no longer online
     * The player is no longer holding the grappling hook
     * The player has not yet been pulled toward the latch
     * The player is close enough to the latch that they should stabilize onto the target block
     * The player has landed on the ground
     * The time given has run out
     */
	@Override
	public void run() {
		if (!player.isOnline()) {
			Log.debug(player, "Rappel cancelled, player offline");
			grapplingHook.cancel();
			stop();
			return;
		}
		if (!isHolding()) {
			Log.debug(player, "Rappel cancelled, not holding grappling hook");
			grapplingHook.cancel();
			stop();
			return;
		}
		// The first run only applies the pull and returns, so the distance, ground and timeout
		// checks begin on the next run.
		if (!initialLaunch) {
			VelocityUtil.pullEntityToLocation(player, latchLocation);
			initialLaunch = true;
			return;
		}
		if (Config.stabilize() && player.getLocation().distance(latchLocation) <= Config.stabilizeDistance()) {
			if (canStabilize()) {
				Log.debug(player, "Stabilize");
				Location loc = player.getLocation();
				// The cast truncates toward zero and 0.5 centres the player on the block, e.g. X
				// 10.7 becomes 10.5.
				loc.setX((int) endLocation.getX() + 0.5);
				loc.setY((int) endLocation.getY());
				loc.setZ((int) endLocation.getZ() + 0.5);
				player.teleport(loc);
			}

			// Finishes even when canStabilize refuses; only the teleport is skipped.
			grapplingHook.finish(player);
			stop();
			return;
		}
        // Any non-empty block under the player's feet counts as landing.
        if (!(player.getLocation().getBlock().getRelative(BlockFace.DOWN).isEmpty())) {
            grapplingHook.finish(player);
            stop();
            return;
        }
        // Units follow TimeUtil.timestamp; the rappel is cancelled once 5 of them have passed
        // since start.
        if (TimeUtil.timestamp() - startTime >= 5) {
            Log.debug(player, "Rappel cancelled, timeout");
            grapplingHook.cancel();
            stop();
        }
	}

    /**
     * Returns true if destination can be stabilized onto, false otherwise
     *
     * @return true if destination can be stabilized onto, false otherwise
     */
    private boolean canStabilize() {
		// BlockUtil checks two blocks upward from the end location, where the player would stand.
		if (!BlockUtil.isEmpty(endLocation.getBlock(), BlockFace.UP, 2)) {
			Log.debug(player, "Destination not empty, cannot stabilize");
			return false;
		}
		// The overhead and line-of-sight checks apply only when the player is below the latch
		// block.
		if (player.getLocation().getBlockY() < latchLocation.getBlockY()) {
			if (player.getLocation().getBlockX() == latchLocation.getBlockX()
					&& player.getLocation().getBlockZ() == latchLocation.getBlockZ()) {
				Log.debug(player, "Directly under destination, cannot stabilize");
				return false;
			}
			if (!(BlockUtil.isEmpty(
					latchLocation.getBlock().getRelative(BlockUtil.getBlockFace(player, latchLocation).getOppositeFace()),
					BlockFace.UP, 3))) {
				Log.debug(player, "No line-of-sight to destination, cannot stabilize");
				return false;
			}
		}

		return true;
	}
}
