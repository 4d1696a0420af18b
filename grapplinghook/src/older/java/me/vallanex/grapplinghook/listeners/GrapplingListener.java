/*
 * Reacts at MONITOR priority to the plugin's throw, latch and rappel events and turns each one
 * into changes on the player's GrapplingHookState. A throw scales the hook's velocity and stores a
 * new state, whose constructor starts the auto-retract timer. A latch anchors the hook on a hidden
 * marker armor stand at the block centre, tags it with latch metadata, records the latch, and
 * starts rappelling when auto-rappel is on. Latch and rappel events are ignored for players with
 * no stored state.
 */
package me.vallanex.grapplinghook.listeners;

import me.vallanex.grapplinghook.Config;
import me.vallanex.grapplinghook.GrapplingHook;
import me.vallanex.grapplinghook.GrapplingHookState;
import me.vallanex.grapplinghook.event.PlayerLatchEvent;
import me.vallanex.grapplinghook.event.PlayerRappelEvent;
import me.vallanex.grapplinghook.event.PlayerThrowEvent;
import me.vallanex.grapplinghook.utils.LocationUtil;
import me.vallanex.grapplinghook.utils.SoundUtil;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.metadata.FixedMetadataValue;

public final class GrapplingListener implements Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    public void onThrow(final PlayerThrowEvent e) {
        // The throw speed multiplier scales the hook's current velocity; for example, 1.5 makes
        // the throw 50% faster. The new state replaces whatever state was stored for the player.
        GrapplingHook.getInstance().debug(e.getPlayer(), "Throw");

        // Apply throw speed multiplier
        e.getHook().setVelocity(e.getHook().getVelocity().multiply(Config.throwSpeedMultiplier()));

        //** Save player state
        GrapplingHook.getInstance().setGrapplingHookState(e.getPlayer(), new GrapplingHookState(e.getPlayer(), e.getGrapplingHook()));
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onLatch(final PlayerLatchEvent e) {
        GrapplingHookState ghs = GrapplingHook.getInstance().getGrapplingHookState(e.getPlayer());
        // Only a player with a state from an earlier throw is handled.
        if (ghs != null) {
            GrapplingHook.getInstance().debug(e.getPlayer(), "Latched " + e.getLatchBlock().getType().toString());

            // Play sound effect
            SoundUtil.play(e.getLatchBlock(), Config.latchSound());

            // Invisible, no arms, small hook armor stand
            ArmorStand armorStand = (ArmorStand)e.getPlayer().getWorld().spawn(LocationUtil.getCenter(e.getLatchBlock().getLocation()), ArmorStand.class);
            // The hook rides the stand, and unlatch later finds the stand through getVehicle and
            // removes it. The latch metadata set below is what unlatch checks before doing this.
            armorStand.addPassenger(e.getHook());
            // With no gravity, the stand stays at the block centre; the other flags leave it as a
            // small, invisible marker.
            armorStand.setGravity(false);
            armorStand.setVisible(false);
            armorStand.setSmall(true);
            armorStand.setArms(false);
            armorStand.setMarker(true);
            armorStand.setBasePlate(false);

            // Disable hook gravity
            e.getHook().setGravity(false);
            // Only projectile hooks can have their bounce flag set.
            if (e.getHook() instanceof Projectile) {
                Projectile fishHook = (Projectile)e.getHook();
                fishHook.setBounce(true);
            }

            // Mark as latched
            e.getHook().setMetadata("latch", new FixedMetadataValue(GrapplingHook.getInstance(), true));

            // Save player state; mark as latched
            ghs.latch(e.getLatchBlock(), e.getHook());

            // Rappel if enabled
            if (Config.autoRappel()) {
                // Auto-rappel starts the rappel task as soon as the hook latches, with no separate
                // rappel event.
                GrapplingHook.getInstance().debug(e.getPlayer(), "Rappelling to " + e.getLatchBlock().getX() + "," + e.getLatchBlock().getY() + "," +
                        e.getLatchBlock().getZ());

                // Play sound effect
                SoundUtil.play(e.getPlayer(), Config.rappelSound());

                // Start rappel task
                ghs.startRappel();
            }
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onGrapple(final PlayerRappelEvent e) {
        GrapplingHookState ghs = GrapplingHook.getInstance().getGrapplingHookState(e.getPlayer());
        // Rappelling starts only for a player with a stored state. This handler does not check
        // isLatched.
        if (ghs != null) {
            GrapplingHook.getInstance().debug(e.getPlayer(), "Rappelling to " + e.getTargetBlock().getX() + "," + e.getTargetBlock().getY() +
                    "," + e.getTargetBlock().getZ());

            // Play sound effect
            SoundUtil.play(e.getPlayer(), Config.rappelSound());

            // Start rappel task
            ghs.startRappel();
        }
    }

}
