package me.vallanex.grapplinghook.tasks;

import me.vallanex.grapplinghook.Config;
import me.vallanex.grapplinghook.GrapplingHookPlugin;
import me.vallanex.grapplinghook.Log;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Removes a thrown hook that has not latched once the auto retract cooldown has passed
 */
public final class RetractTask extends BukkitRunnable {

    /**
     * Milliseconds in one server tick
     */
    private static final long TICK_MILLISECONDS = 50;

    /**
     * Player who threw the hook
     */
	private final Player player;

    /**
     * Thrown hook entity
     */
	private final Entity hook;

	/**
	 * @param player the player who threw the hook
	 * @param hook the thrown hook entity
	 */
	public RetractTask(Player player, Entity hook) {
		this.player = player;
		this.hook = hook;
	}

    /**
     * Starts the retract task
     */
	public void start() {
		this.runTaskLater(GrapplingHookPlugin.getInstance(), Config.autoRetractCooldown() / TICK_MILLISECONDS);
	}

    /**
     * Removes the hook unless it is gone already or latched, riding its armor stand
     */
	@Override
	public void run() {
		if (hook.isValid() && !hook.isInsideVehicle()) {
			Log.debug(player, "Hook retracted");
			hook.remove();
		}
	}
}
