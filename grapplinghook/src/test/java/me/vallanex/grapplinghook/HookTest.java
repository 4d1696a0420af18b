/*
 * Checks the grappling hook by running console commands and matching the printed trace: the throw
 * and its retraction, what refuses a throw, latching onto blocks and mobs, pulling a mob, and the
 * rappel's pull, stabilize checks, cancellation and use count. Most tests start the server, give
 * Steve a hook from JSON, cast, land the hook on a block and tick so that the rappel launches
 * before the step they assert.
 */
package me.vallanex.grapplinghook;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.vallanex.grapplinghook.event.PlayerThrowEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class HookTest extends ConsoleTest {

    /**
     * A refused throw prints both the message sent to Steve and, as the last line, the cancelled
     * cast.
     */
    private static boolean refused(String cast) {
        return cast.contains("[to Steve] §cYou cannot do that right now!") && cast.endsWith("cast cancelled\n");
    }

    @Test
    void throwSpeedsTheHookUpAndRetractsItLater() throws Exception {
        start();
        hook("{}");
        String cast = run("cast Steve");
        // With no config, the hook (entity #2) gets velocity (0, 0, 2) along +Z before the cast is
        // reported.
        assertTrue(cast.contains("[velocity] FISHING_HOOK#2 (0, 0, 2)\nSteve casts FISHING_HOOK#2"));
        // The hook is retracted on the 40th tick: after 39 ticks it is still there, and one more
        // removes it.
        assertFalse(run("tick 39").contains("[removed]"));
        assertTrue(run("tick").contains("[removed] FISHING_HOOK#2"));
    }

    @Test
    void throwIsRefusedByPermissionCooldownsAndListeners() throws Exception {
        start("throw_cooldown: 300", "rappel_cooldown: 600");
        hook("{}");
        assertTrue(refused(run("perm Steve grapplinghook.use false", "cast Steve")));
        assertTrue(run("perm Steve grapplinghook.use true", "cast Steve").contains("Steve casts"));
        // A second cast at once falls inside the 300 throw cooldown, and after 350 it is allowed
        // again.
        assertTrue(refused(run("cast Steve")));
        assertTrue(run("sleep 350", "cast Steve").contains("Steve casts"));

        // Landing and two ticks start a rappel. After 350 more, the 300 throw cooldown is over but
        // the 600 rappel cooldown is not.
        run("block 0 66 5 STONE", "land Steve 0 66 5", "tick 2", "sleep 350");
        assertTrue(refused(run("cast Steve")));

        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onThrow(PlayerThrowEvent e) {
                e.setCancelled(true);
            }
        }, GrapplingHookPlugin.getInstance());
        // By now 650 have passed since the rappel, past both cooldowns, so only the cancelling
        // listener refuses.
        assertTrue(refused(run("sleep 300", "cast Steve")));
    }

    @Test
    void latchOnABlock() throws Exception {
        start();
        // With auto_activate false the landed hook latches without starting a rappel, which is why
        // no MAGMA sound shows.
        hook("{\"auto_activate\": false}");
        String latch = run("block 0 64 10 STONE", "cast Steve", "land Steve 0 64 10", "tick");
        assertTrue(latch.contains("[sound] ENTITY_SHEEP_SHEAR at 0 64 10"));
        // The armor stand carrying the hook goes to the block's centre, 0 64 10 plus 0.5 on each
        // axis.
        assertTrue(latch.contains("[teleport] ARMOR_STAND#3 -> 0.5 64.5 10.5"));
        assertFalse(latch.contains("MAGMA"));
        assertTrue(run("entities").contains("FISHING_HOOK at 0.5 64.5 10.5 riding ARMOR_STAND#3"));
        assertTrue(run("inv Steve").contains("GrapplingHookLatch=world,0.0,64.0,10.0"));
        // A latched hook is not retracted.
        assertFalse(run("tick 40").contains("[removed]"));
    }

    @Test
    void latchNeedsAListedBlockWithinDistance() throws Exception {
        // Even with an unknown latch_sound, the ENTITY_SHEEP_SHEAR sound still plays below.
        start("latch_sound: NOT_A_SOUND");
        hook("{\"blocks\": [\"STONE\"], \"distance\": 10}");
        run("block 0 64 5 DIRT", "block 0 64 12 STONE", "block 0 64 11 STONE", "cast Steve");
        // DIRT is not in the blocks list, and the STONE at z 12 lies beyond the distance of 10.
        assertFalse(run("land Steve 0 64 5").contains("[sound]"));
        assertFalse(run("land Steve 0 64 12").contains("[sound]"));
        // 10.5 blocks away counts as 10.
        assertTrue(run("land Steve 0 64 11").contains("[sound] ENTITY_SHEEP_SHEAR at 0 64 11"));
    }

    @Test
    void latchOnAListedMob() throws Exception {
        start();
        hook("{\"rappel_mob\": true, \"mobs\": [\"ZOMBIE\"], \"auto_activate\": false}");
        // Mob #2 is the pig, which the mobs list leaves out, and #3 is the zombie; its sound plays
        // at 2.5 and 6.5 floored to block 2 64 6.
        run("mob PIG 0.5 64 4.5", "mob ZOMBIE 2.5 64 6.5", "cast Steve");
        assertFalse(run("hit Steve 2").contains("[sound]"));
        assertTrue(run("hit Steve 3").contains("[sound] ENTITY_SHEEP_SHEAR at 2 64 6"));
    }

    @Test
    void pullAMob() throws Exception {
        start("throw_cooldown: 0");
        hook("{\"pull_mob\": true}");
        run("mob PIG 0.5 64 6.5", "cast Steve", "hit Steve 2");
        // The pig at z 6.5 is pulled along -Z, toward Steve.
        assertTrue(run("reel Steve").contains("[velocity] PIG#2 (0, 0, -0.5)"));

        hook("{\"mobs\": [\"ZOMBIE\"], \"pull_mob\": true}");
        // Slot 1 holds the second hook, whose mobs list has only ZOMBIE, so reeling leaves the pig
        // alone.
        run("hold Steve 1", "cast Steve", "hit Steve 2");
        assertFalse(run("reel Steve").contains("[velocity] PIG"));
    }

    @Test
    void rappelPullsStabilizesAndSpendsAUse() throws Exception {
        start();
        hook("{\"uses\": 2}");
        String rappel = rappel();
        assertTrue(rappel.contains("[sound] Steve hears ENTITY_MAGMA_CUBE_JUMP"));
        assertTrue(rappel.contains("[velocity] Steve (-0.152, 0.738, 1.364)"));
        // Stabilizing puts Steve on top of block 0 66 5 at its centre, which gives 0.5 67 5.5.
        assertTrue(rappel.contains("[teleport] Steve -> 0.5 67 5.5"));
        assertTrue(rappel.contains("[removed] ARMOR_STAND"));
        String inventory = run("inv Steve");
        // Starting from uses 2, the one rappel leaves 1 use, and the item's tags show the rappel
        // over and the latch cleared.
        assertTrue(inventory.contains("§r§7§o1 use(s) left"));
        assertTrue(inventory.contains("durability=32"));
        assertTrue(inventory.contains("GrapplingHookUseCount=1, "));
        assertTrue(inventory.contains("GrapplingHookRappeling=false"));
        assertFalse(inventory.contains("GrapplingHookLatch"));
    }

    @Test
    void hookBreaksAtItsLastUse() throws Exception {
        start();
        hook("{\"uses\": 1}");
        // With uses 1, the single rappel breaks the hook and empties the inventory.
        assertTrue(rappel().contains("[sound] Steve hears ENTITY_ITEM_BREAK"));
        assertTrue(run("inv Steve").contains("Steve's inventory is empty"));
    }

    @Test
    void rappelStabilizesOnlyOntoRoomAndFinishesOnLanding() throws Exception {
        // With debug true the plug-in prints why a rappel did not stabilize or how it ended.
        start("debug: true", "throw_cooldown: 0", "rappel_cooldown: 0");
        hook("{}");
        // Dirt at 0 68 5 fills the space over the stabilize spot 0.5 67 5.5, so Steve is not
        // teleported there, yet the rappel still completes.
        String blocked = run("block 0 68 5 DIRT") + rappel();
        assertTrue(blocked.contains("Destination not empty, cannot stabilize"));
        assertFalse(blocked.contains("[teleport] Steve -> 0.5 67"));
        assertTrue(blocked.contains("Rappel completed"));

        // At 0.5 64 5.5 Steve shares the spot's x and z, directly beneath it.
        String under = run("block 0 68 5 AIR", "cast Steve", "land Steve 0 66 5", "tick 2", "tp Steve 0.5 64 5.5", "tick 3");
        assertTrue(under.contains("Directly under destination, cannot stabilize"));
        assertTrue(under.contains("Rappel completed"));

        String sight = run("block 0 68 6 DIRT", "cast Steve", "land Steve 0 66 5", "tick 2", "tp Steve 0.5 65 3.5", "tick 3");
        assertTrue(sight.contains("No line-of-sight to destination, cannot stabilize"));

        // The stone at z 20 keeps Steve far from the spot, and the stone at 0 63 0 under him lets
        // the rappel end by landing.
        String landed = run("block 0 66 20 STONE", "block 0 63 0 STONE", "tp Steve 0.5 64 0.5", "cast Steve", "land Steve 0 66 20", "tick 2",
                "tick 3");
        assertTrue(landed.contains("Rappel completed"));
        // The JSON set no uses, so the lore reads Unlimited.
        assertTrue(run("inv Steve").contains("§r§7§oUnlimited use(s) left"));
    }

    @Test
    void rappelIsCancelledOfflineNotHoldingOrAfterFiveSeconds() throws Exception {
        start("debug: true", "throw_cooldown: 0", "rappel_cooldown: 0");
        hook("{}");
        String launch = "tick 2";
        // After each launch, one cause is set before three ticks: first holding slot 1 instead of
        // the hook, then a 5000 sleep (the five-second timeout), then quitting.
        run("block 0 66 20 STONE", "cast Steve", "land Steve 0 66 20", launch);
        assertTrue(run("hold Steve 1", "tick 3").contains("Rappel cancelled, not holding grappling hook"));
        run("hold Steve 0", "cast Steve", "land Steve 0 66 20", launch);
        assertTrue(run("sleep 5000", "tick 3").contains("Rappel cancelled, timeout"));
        run("cast Steve", "land Steve 0 66 20", launch);
        assertTrue(run("quit Steve", "tick 3").contains("Rappel cancelled, player offline"));
    }

    @Test
    void reelingInRappelsWhenLatchedWithoutAutoActivate() throws Exception {
        start();
        // Here the landed hook only latches, so reeling in starts the rappel.
        hook("{\"auto_activate\": false}");
        run("block 0 66 5 STONE", "cast Steve", "land Steve 0 66 5", "tick 2");
        String reel = run("reel Steve", "tick");
        assertTrue(reel.contains("[sound] Steve hears ENTITY_MAGMA_CUBE_JUMP"));
        assertTrue(reel.contains("[velocity] Steve"));
    }

    @Test
    void reelingInOtherwiseRetracts() throws Exception {
        start();
        hook("{}");
        run("block 0 66 5 STONE", "cast Steve", "land Steve 0 66 5", "tick 2");
        // With auto_activate on, landing plus two ticks already marks the item as rappelling, so
        // reeling in retracts the hook instead.
        assertTrue(run("inv Steve").contains("GrapplingHookRappeling=true"));
        assertTrue(run("reel Steve").contains("[removed] ARMOR_STAND#3"));
        String inventory = run("inv Steve");
        assertTrue(inventory.contains("GrapplingHookRappeling=false"));
        assertFalse(inventory.contains("GrapplingHookLatch"));
    }
}
