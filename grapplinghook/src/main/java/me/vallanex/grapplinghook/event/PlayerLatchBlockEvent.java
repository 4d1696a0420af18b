/*
 * Event carrying the player, the hook and the block of a block latch; cancelling it, as
 * GrapplingHookEvent allows, stops the latch. Bukkit reaches listeners through the static
 * getHandlerList, so every instance shares one handler list.
 */
package me.vallanex.grapplinghook.event;

import me.vallanex.grapplinghook.GrapplingHook;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PlayerLatchBlockEvent extends GrapplingHookEvent {

	private static final HandlerList handlers = new HandlerList();

	private final Block block;

	public PlayerLatchBlockEvent(Player player, GrapplingHook grapplingHook, Block block) {
		super(player, grapplingHook);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
