/*
 * Event for a hook throw, carrying only the player and the hook; cancelling it stops the throw.
 * getHandlers and the static getHandlerList return the same shared list, as Bukkit requires.
 */
package me.vallanex.grapplinghook.event;

import me.vallanex.grapplinghook.GrapplingHook;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerThrowEvent extends GrapplingHookEvent {

	private static final HandlerList handlers = new HandlerList();

	public PlayerThrowEvent(Player player, GrapplingHook grapplingHook) {
		super(player, grapplingHook);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
