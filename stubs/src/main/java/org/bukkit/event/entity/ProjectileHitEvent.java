// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.HandlerList;

/**
 * Pairs a projectile with the entity or block it struck; getEntity casts the stored entity back to
 * Projectile.
 */
public class ProjectileHitEvent extends EntityEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Entity hitEntity;
    private final Block hitBlock;

    public ProjectileHitEvent(Projectile projectile, Entity hitEntity, Block hitBlock) {
        super(projectile);
        this.hitEntity = hitEntity;
        this.hitBlock = hitBlock;
    }

    @Override
    public Projectile getEntity() { return (Projectile) entity; }

    public Entity getHitEntity() { return hitEntity; }

    public Block getHitBlock() { return hitBlock; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
