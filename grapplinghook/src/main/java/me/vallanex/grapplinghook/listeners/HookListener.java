/*
 * Routes fishing-rod events to the player's grappling hook. Casts, caught entities and reel-ins
 * come from PlayerFishEvent, and block or entity hits from ProjectileHitEvent. Each handler first
 * asks GrapplingHook.get for the player's hook and does nothing when that returns null.
 */
package me.vallanex.grapplinghook.listeners;

import me.vallanex.grapplinghook.GrapplingHook;

import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerFishEvent;

public final class HookListener implements Listener {

    @EventHandler
    public void onFish(PlayerFishEvent e) {
        Player player = e.getPlayer();
        GrapplingHook hook = GrapplingHook.get(player);
        if (hook == null) {
            return;
        }
        switch (e.getState()) {
            case FISHING:
                // A refused throw keeps the hook from being cast.
                if (!hook.throwHook(player, e.getHook())) {
                    e.setCancelled(true);
                }
                break;
            // getCaught is the entity the rod hooked, and the hook pulls it.
            case CAUGHT_ENTITY:
                hook.pull(player, e.getCaught());
                break;
            // A bite needs no action; this case keeps it out of default, which would retract or
            // rappel.
            case BITE:
                break;
            default:
                // Reeling in starts a rappel that does not start by itself, else lets go.
                if (hook.hasLatch() && !hook.isAutoActivate()) {
                    hook.rappel(player);
                } else {
                    hook.retract(player);
                }
        }
    }

    @EventHandler
    public void onHookHit(ProjectileHitEvent e) {
        if (!(e.getEntity() instanceof FishHook) || !(e.getEntity().getShooter() instanceof Player)) {
            return;
        }
        Player player = (Player) e.getEntity().getShooter();
        GrapplingHook hook = GrapplingHook.get(player);
        if (hook == null) {
            return;
        }
        // A block hit is checked first, and the entity only when no block was hit; a hit with
        // neither does nothing.
        if (e.getHitBlock() != null) {
            hook.latch(player, (FishHook) e.getEntity(), e.getHitBlock());
        } else if (e.getHitEntity() != null) {
            hook.latch(player, (FishHook) e.getEntity(), e.getHitEntity());
        }
    }

}
