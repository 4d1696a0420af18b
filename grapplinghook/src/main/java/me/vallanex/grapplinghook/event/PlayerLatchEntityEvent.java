/*
 * Event carrying the player, the hook and the entity of an entity latch; cancelling it, as
 * GrapplingHookEvent allows, stops the latch. Bukkit reaches listeners through the static
 * getHandlerList, so every instance shares one handler list.
 */
package me.vallanex.grapplinghook.event;

import me.vallanex.grapplinghook.GrapplingHook;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerLatchEntityEvent extends GrapplingHookEvent {

	private static final HandlerList handlers = new HandlerList();

	private final Entity entity;

	public PlayerLatchEntityEvent(Player player, GrapplingHook grapplingHook, Entity entity) {
		super(player, grapplingHook);
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
