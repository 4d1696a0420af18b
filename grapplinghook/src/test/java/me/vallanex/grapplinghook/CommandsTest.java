/*
 * Drives the plugin through the ConsoleTest harness. start loads it, optionally with config text,
 * and run sends console commands such as join, as, perm, inv and cast and returns their output.
 * The tests check the defaults written to config.yml and the give command with JSON or a hook
 * file, where config values fill gaps. They also check refusals for bad input and missing
 * permission, and that reload and debug take effect and are saved.
 */
package me.vallanex.grapplinghook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CommandsTest extends ConsoleTest {

    /**
     * The exact reply to a missing or incomplete subcommand.
     */
    private static final String USAGE = "/grapplinghook give <player> <hook file name | JSON> | reload | debug";

    @Test
    void startWritesEveryDefaultAndStopCancelsTasks() throws Exception {
        start();
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml").toFile());
        // getKeys(true) is deep, so nested keys such as messages.cannotUse count toward 29; adding
        // a config option changes this number.
        assertEquals(29, config.getKeys(true).size());
        assertEquals(1000, config.getLong("throw_cooldown"));
        assertEquals("ENTITY_MAGMA_CUBE_JUMP", config.getString("rappel_sound"));
        assertEquals("&cYou cannot do that right now!", config.getString("messages.cannotUse"));

        // A hook is given and cast so that tasks may exist before stop; the reply must then report
        // 0 pending.
        hook("{}");
        run("cast Steve");
        assertTrue(run("stop").endsWith("stopped, 0 task(s) pending\n"));
    }

    @Test
    void giveReadsJsonOrAHookFileFallingBackToConfig() throws Exception {
        // The config distance is 7 here; the JSON below sets its own 20, so only the hook file
        // falls back to 7.
        start("distance: 7");
        String inventory = hook("{\"uses\": 3, \"distance\": 20, \"glowing\": false}") + run("inv Steve");
        assertTrue(inventory.contains("[to Steve] §ePlayer was given a grappling hook!"));
        assertTrue(inventory.contains("§r§7§o3 use(s) left\", \"§r§7§o20 block distance"));
        // These are the NBT keys that GrapplingHookData writes, with the use count starting at 0.
        assertTrue(inventory.contains("GrapplingHookUses=3, GrapplingHookUseCount=0, GrapplingHookDistance=20"));
        // With glowing false in the JSON the item has no enchantments, while the file hook below,
        // which does not set glowing, has LURE 1.
        assertFalse(inventory.contains("enchants"));

        Files.createDirectories(dataFile("hooks"));
        Files.writeString(dataFile("hooks/basic.yaml"), "uses: 5\n");
        run("inv Steve");
        String given = run("as Steve grapplinghook give Steve basic", "inv Steve");
        assertTrue(given.contains("slot 1: FISHING_ROD x1 name=\"§bGrappling Hook\""));
        // The 5 comes from the hook file and the 7 from the config given to start.
        assertTrue(given.contains("§r§7§o5 use(s) left\", \"§r§7§o7 block distance"));
        assertTrue(given.contains("enchants=[LURE 1]"));
    }

    @Test
    void giveRefusesBadInput() throws Exception {
        start();
        run("join Steve op", "join Bob");
        assertEquals("[to Bob] §cYou do not have permission!\n", run("as Bob grapplinghook give Bob {}"));
        assertEquals("[to Steve] §cPlayer not found!\n", run("as Steve grapplinghook give Alex {}"));
        String invalid = "[to Steve] §cInvalid input. Check your input and try again.\n";
        // Broken JSON and a bare number get the same invalid-input reply; the two checks after
        // these show that too few arguments print the usage.
        assertEquals(invalid, run("as Steve grapplinghook give Steve {\"uses\":"));
        assertEquals(invalid, run("as Steve grapplinghook give Steve 3"));
        assertEquals("[to Steve] " + USAGE + "\n", run("as Steve grapplinghook give Steve"));
        assertEquals("[to Steve] " + USAGE + "\n", run("as Steve grapplinghook"));
        // None of the refused gives puts an item in either inventory.
        assertTrue(run("inv Steve", "inv Bob").contains("empty"));
    }

    @Test
    void reloadRereadsTheConfig() throws Exception {
        start();
        run("join Steve op", "join Bob");
        String config = Files.readString(dataFile("config.yml"));
        // Renames the hook in config.yml so that the reload shows in the name of a newly given
        // hook.
        Files.writeString(dataFile("config.yml"), config.replace("&bGrappling Hook", "&aRope"));
        assertEquals("[to Bob] §cYou do not have permission!\n", run("as Bob grapplinghook reload"));
        assertEquals("[to Steve] §e[GrapplingHook] Config reloaded!\n", run("as Steve grapplinghook reload"));
        assertTrue(run("as Steve grapplinghook give Steve {}", "inv Steve").contains("name=\"§aRope\""));
    }

    @Test
    void debugTogglesIsSavedAndLogs() throws Exception {
        start();
        // Without the use permission a cast is denied, but the denial is logged only while debug
        // is on.
        run("join Steve op", "perm Steve grapplinghook.use false", "as Steve grapplinghook give Steve {}");
        String denied = "[INFO] [GrapplingHook] [Steve] Permission prevented player from using Grappling Hook";
        assertFalse(run("cast Steve").contains(denied));

        assertEquals("[to Steve] §e[GrapplingHook] Debug on!\n", run("as Steve grapplinghook debug"));
        // Toggling debug writes it to config.yml at once, not only in memory.
        assertTrue(Files.readString(dataFile("config.yml")).contains("debug: true"));
        assertTrue(run("cast Steve").contains(denied));

        assertEquals("[to Steve] §e[GrapplingHook] Debug off!\n", run("as Steve grapplinghook debug"));
        assertTrue(Files.readString(dataFile("config.yml")).contains("debug: false"));
        assertFalse(run("cast Steve").contains(denied));
    }
}
