/*
 * Checks recipes built from config.yml, the fall-damage cancel after a rappel, the anvil guard on
 * hooks and the WorldGuard region flag by running console commands and matching the printed lines.
 * Each test first calls start with its config lines, then gives or crafts a hook, then runs the
 * commands whose output it checks.
 */
package me.vallanex.grapplinghook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CraftingAndProtectionTest extends ConsoleTest {

    /**
     * Nine cells are read row by row, with - for an empty cell: iron in slots 1 and 2, a stick in
     * 5 and string in 8, the same cells as the shape "12 ", " 5 ", " 8 ".
     */
    private static final String GRID = "IRON_INGOT IRON_INGOT - - STICK - - STRING -";

    @Test
    void recipesFromConfigNeedTheCraftPermission() throws Exception {
        start("recipes:", "  basic:", "    recipe: {slot1: IRON_INGOT, slot2: IRON_INGOT, slot5: STICK, slot8: STRING}",
                "    hook: {name: '&aRope', uses: 5}", "  broken:", "    recipe: {slot1: NOT_A_MATERIAL}",
                "    hook: {uses: 2}");
        String recipes = run("recipes");
        assertTrue(recipes.startsWith("grapplinghook:grappling_hook_basic shape=[\"12 \", \" 5 \", \" 8 \"]"));
        // Only one line prints, so the broken recipe, whose slot1 names no material, is left out.
        assertEquals(1, recipes.lines().count());

        assertTrue(run("join Alex", "craft Alex " + GRID).contains("Alex crafts §aRope"));
        assertTrue(run("inv Alex").contains("§r§7§o5 use(s) left"));
        // Swapping the top-left ingot for a stick fits no registered shape.
        assertTrue(run("craft Alex STICK IRON_INGOT - - STICK - - STRING -").contains("no recipe matches"));
        assertTrue(run("perm Alex grapplinghook.craft false", "craft Alex " + GRID).contains("craft cancelled"));
    }

    @Test
    void noFallDamageOnceRightAfterARappel() throws Exception {
        // Zero cooldowns let the second rappel start at once.
        start("nofall_delay: 300", "throw_cooldown: 0", "rappel_cooldown: 0");
        hook("{}");
        assertEquals("Steve takes 5 fall damage\n", run("fall Steve 5"));
        rappel();
        assertEquals("fall damage cancelled\n", run("fall Steve 5"));
        // The first fall uses up the cancel, so a second fall straight after hurts again.
        assertEquals("Steve takes 5 fall damage\n", run("fall Steve 5"));
        rappel();
        // After sleeping the full 300 of nofall_delay, the fresh rappel no longer shields the
        // fall.
        assertEquals("Steve takes 5 fall damage\n", run("sleep 300", "fall Steve 5"));
    }

    @Test
    void fallDamageStaysWithNoFallOff() throws Exception {
        start("nofall: false");
        hook("{}");
        rappel();
        assertEquals("Steve takes 5 fall damage\n", run("fall Steve 5"));
    }

    @Test
    void hookCannotBeMovedInAnAnvil() throws Exception {
        start();
        hook("{}");
        run("item Steve STICK");
        // Clicks on slot 0, which holds the hook, are cancelled whether the cursor is empty or
        // holds the stick, while the stick moves freely from slot 1 to the cursor and on to slot
        // 2.
        assertEquals("click cancelled\n", run("anvil Steve 0"));
        assertTrue(run("anvil Steve 1").startsWith("cursor: STICK x1, slot 1: empty"));
        assertEquals("click cancelled\n", run("anvil Steve 0"));
        assertTrue(run("anvil Steve 2").startsWith("cursor: empty, slot 2: STICK x1"));
    }

    @Test
    void regionFlagDeniesUseWithWorldGuard() throws Exception {
        start(true);
        hook("{}");
        run("region spawn -5 60 -5 5 70 5 deny");
        String denied = run("cast Steve");
        assertTrue(denied.contains("[to Steve] §cYou cannot do that right now!"));
        assertTrue(denied.endsWith("cast cancelled\n"));
        // At x 10.5 Steve's block is 10, outside the region's -5 to 5, so the cast goes through.
        assertTrue(run("tp Steve 10.5 64 0.5", "cast Steve").contains("Steve casts"));
    }
}
