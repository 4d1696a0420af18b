package me.vallanex.grapplinghook.event;

import me.vallanex.grapplinghook.GrapplingHook;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

/**
 * A player's action with a grappling hook, fired before it happens. Cancelling it stops the action.
 */
public abstract class GrapplingHookEvent extends PlayerEvent implements Cancellable {

	private final GrapplingHook grapplingHook;
	private boolean cancelled;

	protected GrapplingHookEvent(Player player, GrapplingHook grapplingHook) {
		super(player);
		this.grapplingHook = grapplingHook;
	}

	public GrapplingHook getGrapplingHook() {
		return grapplingHook;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
