/*
 * Holds two guards. Fall damage is cancelled for a player the plugin still marks for no-fall, and
 * crafting a grappling hook is cancelled for anyone without the craft permission.
 */
package me.vallanex.grapplinghook.listeners;

import me.vallanex.grapplinghook.Config;
import me.vallanex.grapplinghook.GrapplingHook;
import me.vallanex.grapplinghook.GrapplingHookPlugin;
import me.vallanex.grapplinghook.Perms;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.CraftItemEvent;

public final class PlayerListener implements Listener {

    /**
     * Config.nofall() comes before clearNoFall, so when no-fall is off, && stops early and the
     * player's mark is never cleared.
     */
    @EventHandler
    public void onFall(EntityDamageEvent e) {
        // The first fall after a rappel, within the no-fall delay, does no damage.
        if (e.getCause() == EntityDamageEvent.DamageCause.FALL && e.getEntity() instanceof Player
                && Config.nofall() && GrapplingHookPlugin.getInstance().clearNoFall((Player) e.getEntity())) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onCraft(CraftItemEvent e) {
        // The recipe result is checked rather than the clicked stack, so the craft is refused
        // before the hook exists.
        if (GrapplingHook.is(e.getRecipe().getResult()) && !e.getWhoClicked().hasPermission(Perms.CRAFT)) {
            e.setCancelled(true);
        }
    }

}
