// Stand-in server for the Bukkit API stand-in (not served by any registry here): the host and its console.
package standin;

import java.io.*;
import java.net.URL;
import java.util.*;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerFishEvent.State;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** Starts the stand-in server with the plug-in named by plugin.yml and runs lines standing for players' actions. */
public class Console {
    private static final String[] LINES = {"join <name> [op]", "quit <name>", "perm <name> <permission> <true|false>",
        "as <name> <command line>", "console <command line>", "item <name> <MATERIAL>", "inv <name>", "hold <name> <0-8>",
        "offhand <name> <slot>", "tp <name> <x> <y> <z>", "block <x> <y> <z> <MATERIAL>", "mob <TYPE> <x> <y> <z>",
        "cast <name>", "land <name> <x> <y> <z>", "hit <name> <entityId>", "reel <name>", "fall <name> <damage>",
        "anvil <name> <slot>", "craft <name> <m1> ... <m9>", "recipes",
        "region <id> <x1> <y1> <z1> <x2> <y2> <z2> <allow|deny>", "tick [n]", "sleep <ms>", "status <name>",
        "entities", "stop"};
    private static final String NAMES = String.join(", ", Arrays.stream(LINES).map(l -> l.split(" ")[0]).toList());

    /** Prints its message, or the usage when null. */
    private static final class Problem extends RuntimeException {
        Problem(String message) {
            super(message, null, false, false);
        }
    }

    private static final class Hook {
        private final FishHook entity;
        private Entity hooked;
        private Block block;

        private Hook(FishHook entity) {
            this.entity = entity;
        }
    }

    private final StandInServer server;
    private final World world;
    private final PrintStream out;
    private final boolean worldGuard;
    private final CommandSender consoleSender;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<Player, Hook> hooks = new HashMap<>();
    private final Map<Player, ItemStack> cursors = new HashMap<>();
    private boolean stopped;

    /**
     * Creates the server (Bukkit.setServer), registers the WorldGuard stand-in first when asked, loads the plug-in of
     * the plugin.yml on the class path (name, main, commands with usage and aliases, permission defaults), then calls
     * every onLoad, then every onEnable. Errors are printed and the server goes on.
     */
    public Console(File serverFolder, boolean worldGuard, PrintStream out) {
        this.out = out;
        this.worldGuard = worldGuard;
        server = new StandInServer(out);
        world = server.getWorld();
        Bukkit.setServer(server);
        consoleSender = new CommandSender() {
            @Override
            public void sendMessage(String message) { out.println("[to console] " + message); }

            @Override
            public boolean hasPermission(String permission) { return true; }

            @Override
            public String getName() { return "CONSOLE"; }

            @Override
            public boolean isOp() { return true; }
        };
        if (worldGuard) {
            add(new WorldGuardPlugin(), "WorldGuard", serverFolder);
        }
        loadPlugin(serverFolder);
        plugins.forEach(p -> guard("loading " + p.getName(), p::onLoad));
        for (JavaPlugin plugin : plugins) {
            server.getLogger().info("Enabling " + plugin.getName());
            guard("enabling " + plugin.getName(), plugin::onEnable);
        }
    }

    public StandInServer getServer() { return server; }

    private void loadPlugin(File serverFolder) {
        ClassLoader loader = Console.class.getClassLoader();
        URL url = loader.getResource("plugin.yml");
        if (url == null) {
            out.println("no plugin.yml on the class path: running without a plug-in");
            return;
        }
        try (InputStream in = url.openStream()) {
            Map<?, ?> yml = map(new Yaml(new SafeConstructor(new LoaderOptions())).load(in));
            map(yml.get("commands")).forEach((name, spec) -> {
                PluginCommand command = new PluginCommand(String.valueOf(name));
                Optional.ofNullable(map(spec).get("usage")).ifPresent(usage -> command.setUsage(usage.toString()));
                Object aliases = map(spec).get("aliases");
                List<String> names = new ArrayList<>();
                if (aliases instanceof List<?> list) {
                    list.forEach(alias -> names.add(String.valueOf(alias)));
                } else if (aliases != null) {
                    names.add(aliases.toString());
                }
                server.registerCommand(command, names);
            });
            map(yml.get("permissions")).forEach((permission, spec) -> {
                if (map(spec).get("default") != null) {
                    server.setPermissionDefault(String.valueOf(permission), map(spec).get("default"));
                }
            });
            Object main = loader.loadClass(String.valueOf(yml.get("main"))).getDeclaredConstructor().newInstance();
            add((JavaPlugin) main, String.valueOf(yml.get("name")), serverFolder);
        } catch (Exception | LinkageError e) {
            server.getLogger().severe("Could not load the plug-in of " + url + ": " + Text.error(e));
        }
    }

    private static Map<?, ?> map(Object value) { return value instanceof Map<?, ?> m ? m : Map.of(); }

    private void add(JavaPlugin plugin, String name, File serverFolder) {
        plugin.init(server, name, new File(new File(serverFolder, "plugins"), name));
        server.getPluginManager().addPlugin(plugin);
        plugins.add(plugin);
    }

    private void guard(String what, Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            server.getLogger().severe("Error " + what + ": " + Text.error(t));
        }
    }

    /** Calls each plug-in's onDisable (last loaded first), then prints "stopped, N task(s) pending". */
    public void stop() {
        if (!stopped) {
            stopped = true;
            for (int i = plugins.size() - 1; i >= 0; i--) {
                server.getLogger().info("Disabling " + plugins.get(i).getName());
                guard("disabling " + plugins.get(i).getName(), plugins.get(i)::onDisable);
            }
            out.println("stopped, " + server.getScheduler().getPendingTasks().size() + " task(s) pending");
        }
    }

    public void execute(String line) {
        String text = line.strip();
        String[] w = text.split("\\s+");
        String usage = Arrays.stream(LINES).filter(l -> l.split(" ")[0].equals(w[0])).findFirst().orElse(null);
        if (text.isEmpty() || text.startsWith("#")) {
            return;
        } else if (usage == null) {
            out.println("unknown line '" + w[0] + "'; lines: " + NAMES);
        } else if (stopped) {
            out.println("the server is stopped");
        } else {
            try {
                run(w, text);
            } catch (Problem p) {
                out.println(p.getMessage() == null ? "usage: " + usage : p.getMessage());
            } catch (NumberFormatException e) {
                out.println("usage: " + usage);
            } catch (RuntimeException e) {
                out.println("error: " + Text.error(e));
            }
        }
    }

    private void run(String[] w, String text) {
        switch (w[0]) {
            case "join" -> {
                if (w.length > 2 && !w[2].equals("op")) {
                    throw new Problem(null);
                }
                Player known = server.getPlayer(arg(w, 1));
                if (known != null && known.isOnline()) {
                    throw new Problem(known.getName() + " is already online");
                }
                out.println(server.join(w[1], w.length > 2).getName() + " joined" + (w.length > 2 ? " as op" : ""));
            }
            case "quit" -> {
                Player player = player(w, 1, true);
                Hook hook = hooks.remove(player);
                if (hook != null) {
                    hook.entity.remove();
                }
                player.setOnline(false);
                out.println(player.getName() + " left");
            }
            case "perm" -> {
                Player player = player(w, 1, false);
                if (!arg(w, 3).matches("true|false")) {
                    throw new Problem(null);
                }
                player.setPermission(w[2], Boolean.parseBoolean(w[3]));
                out.println(player.getName() + ": " + w[2] + " = " + w[3]);
            }
            case "as" -> dispatch(player(text.split("\\s+", 3), 1, true), arg(text.split("\\s+", 3), 2));
            case "console" -> dispatch(consoleSender, arg(text.split("\\s+", 2), 1));
            case "item" -> {
                Player player = player(w, 1, false);
                player.getInventory().addItem(new ItemStack(parse(Material.class, w, 2)));
                out.println(player.getName() + " gets " + w[2]);
            }
            case "inv" -> inventory(player(w, 1, false));
            case "hold" -> {
                PlayerInventory inventory = player(w, 1, true).getInventory();
                inventory.setHeldItemSlot(slot(w, 2, 8));
                out.println(w[1] + " holds slot " + w[2] + ": " + Text.item(inventory.getItemInMainHand()));
            }
            case "offhand" -> {
                PlayerInventory inventory = player(w, 1, true).getInventory();
                int slot = slot(w, 2, 39);
                ItemStack item = inventory.getItem(slot);
                inventory.setItem(slot, inventory.getItem(40));
                inventory.setItemInOffHand(item);
                out.println(w[1] + " off hand: " + Text.item(inventory.getItem(40)) + ", slot " + slot + ": "
                        + Text.item(inventory.getItem(slot)));
            }
            case "tp" -> {
                Player player = player(w, 1, true);
                Location at = player.getLocation();
                player.teleport(new Location(world, num(w, 2), num(w, 3), num(w, 4), at.getYaw(), at.getPitch()));
            }
            case "block" -> {
                Block block = world.getBlockAt(integer(w, 1), integer(w, 2), integer(w, 3));
                block.setType(parse(Material.class, w, 4));
                out.println("block " + Text.xyz(block.getLocation()) + " is " + block.getType());
            }
            case "mob" -> {
                EntityType type = parse(EntityType.class, w, 1);
                if (type == EntityType.PLAYER) {
                    throw new Problem(null);
                }
                Location at = new Location(world, num(w, 2), num(w, 3), num(w, 4));
                out.println("spawned " + world.spawnEntity(at, type).getName());
            }
            case "cast" -> cast(player(w, 1, true));
            case "land" -> {
                Block block = world.getBlockAt(integer(w, 2), integer(w, 3), integer(w, 4));
                String what = " lands on " + block.getType() + " at " + Text.xyz(block.getLocation());
                hit(player(w, 1, true), null, block, what);
            }
            case "hit" -> {
                int id = integer(w, 2);
                Entity target = world.getEntities().stream().filter(e -> e.getEntityId() == id).findFirst()
                        .orElseThrow(() -> new Problem("no entity #" + id));
                hit(player(w, 1, true), target, null, " hits " + target.getName());
            }
            case "reel" -> reel(player(w, 1, true));
            case "fall" -> {
                Player player = player(w, 1, true);
                EntityDamageEvent event = new EntityDamageEvent(player, EntityDamageEvent.DamageCause.FALL, num(w, 2));
                call(event);
                if (!event.isCancelled()) {
                    player.damage(event.getDamage());
                }
                out.println(event.isCancelled() ? "fall damage cancelled"
                        : player.getName() + " takes " + Text.num(event.getDamage()) + " fall damage");
            }
            case "anvil" -> anvil(player(w, 1, true), slot(w, 2, 40));
            case "craft" -> craft(player(w, 1, true), w);
            case "recipes" -> recipes();
            case "region" -> region(w);
            case "tick" -> {
                server.getScheduler().tick(w.length > 1 ? slot(w, 1, Integer.MAX_VALUE) : 1);
                out.println("tick " + server.getScheduler().getCurrentTick());
            }
            case "sleep" -> {
                try {
                    Thread.sleep(Long.parseLong(arg(w, 1)));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "status" -> {
                Player p = player(w, 1, false);
                String velocity = Text.vector(p.getVelocity());
                out.println(p.getName() + " at " + Text.xyz(p.getLocation()) + ", velocity " + velocity
                        + ", health " + Text.num(p.getHealth()) + (p.isOnline() ? ", online" : ", offline"));
            }
            case "entities" -> {
                if (world.getEntities().isEmpty()) {
                    out.println("no entities");
                }
                for (Entity e : world.getEntities()) {
                    String name = e instanceof Player ? " " + e.getName() : "";
                    out.println("#" + e.getEntityId() + " " + e.getType() + name + " at " + Text.xyz(e.getLocation())
                            + (e.isInsideVehicle() ? " riding " + e.getVehicle().getName() : ""));
                }
            }
            case "stop" -> stop();
            default -> throw new Problem(null);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ");
        PluginCommand command = words[0].isEmpty() ? null : server.getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
            return;
        }
        try {
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            if ((command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, words[0], args))
                    && !command.getUsage().isEmpty()) {
                for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
                    sender.sendMessage(usage);
                }
            }
        } catch (Throwable t) {
            out.println("[command error] /" + words[0] + ": " + Text.error(t));
        }
    }

    /** The player's hook is moved to what it hit, which is kept for reeling in. */
    private void hit(Player player, Entity target, Block block, String what) {
        Hook hook = hookOut(player);
        hook.entity.teleport(block != null ? block.getLocation() : target.getLocation());
        hook.hooked = target;
        hook.block = block;
        out.println(hook.entity.getName() + what);
        call(new ProjectileHitEvent(hook.entity, target, block));
    }

    private void inventory(Player player) {
        PlayerInventory inventory = player.getInventory();
        boolean empty = true;
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                String mark = slot == inventory.getHeldItemSlot() ? " (held)" : slot == 40 ? " (off hand)" : "";
                out.println("slot " + slot + mark + ": " + Text.item(inventory.getItem(slot)));
                empty = false;
            }
        }
        if (cursors.containsKey(player)) {
            out.println("cursor: " + Text.item(cursors.get(player)));
        } else if (empty) {
            out.println(player.getName() + "'s inventory is empty");
        }
    }

    private void cast(Player player) {
        PlayerInventory inventory = player.getInventory();
        if (inventory.getItemInMainHand().getType() != Material.FISHING_ROD
                && inventory.getItemInOffHand().getType() != Material.FISHING_ROD) {
            throw new Problem(player.getName() + " holds no fishing rod");
        }
        Hook old = hooks.remove(player);
        if (old != null) {
            old.entity.remove();
        }
        FishHook hook = world.spawn(player.getLocation().add(0, 1.62, 0), FishHook.class);
        hook.setShooter(player);
        hook.setVelocity(player.getLocation().getDirection());
        if (call(new PlayerFishEvent(player, null, hook, State.FISHING)).isCancelled()) {
            hook.remove();
            out.println("cast cancelled");
        } else {
            hooks.put(player, new Hook(hook));
            out.println(player.getName() + " casts " + hook.getName());
        }
    }

    private void reel(Player player) {
        Hook hook = hookOut(player);
        State state = hook.hooked != null ? State.CAUGHT_ENTITY : hook.block != null ? State.IN_GROUND : State.REEL_IN;
        if (call(new PlayerFishEvent(player, hook.hooked, hook.entity, state)).isCancelled()) {
            out.println("reel cancelled");
        } else {
            hooks.remove(player);
            hook.entity.remove();
            out.println(player.getName() + " reels in (" + state + ")");
        }
    }

    private void anvil(Player player, int slot) {
        PlayerInventory inventory = player.getInventory();
        ItemStack cursor = cursors.get(player);
        ItemStack current = inventory.getItem(slot);
        if (call(new InventoryClickEvent(player, new AnvilInventory(), cursor, current, slot)).isCancelled()) {
            out.println("click cancelled");
            return;
        }
        inventory.setItem(slot, cursor);
        cursors.remove(player);
        if (current != null) {
            cursors.put(player, current);
        }
        out.println("cursor: " + Text.item(current) + ", slot " + slot + ": " + Text.item(inventory.getItem(slot)));
    }

    /** Shapes are padded to 3x3 from the top left. */
    private void craft(Player player, String[] w) {
        if (w.length != 11) {
            throw new Problem(null);
        }
        Material[] grid = new Material[9];
        for (int i = 0; i < 9; i++) {
            grid[i] = w[2 + i].equals("-") ? null : parse(Material.class, w, 2 + i);
        }
        ShapedRecipe recipe = null;
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext() && recipe == null;) {
            recipe = it.next() instanceof ShapedRecipe shaped && matches(shaped, grid) ? shaped : null;
        }
        if (recipe == null) {
            out.println("no recipe matches");
            return;
        }
        Inventory table = new Inventory(10);
        table.setItem(0, recipe.getResult());
        for (int i = 0; i < 9; i++) {
            table.setItem(i + 1, grid[i] == null ? null : new ItemStack(grid[i]));
        }
        if (call(new CraftItemEvent(recipe, player, table, cursors.get(player), table.getItem(0), 0)).isCancelled()) {
            out.println("craft cancelled");
            return;
        }
        ItemStack result = recipe.getResult();
        player.getInventory().addItem(result);
        boolean named = result.getItemMeta().hasDisplayName();
        out.println(player.getName() + " crafts " + (named ? result.getItemMeta().getDisplayName() : result.getType()));
    }

    /**
     * A shape placed at another offset in the grid, or mirrored, does not match here, though
     * Minecraft accepts both for shaped recipes.
     */
    private static boolean matches(ShapedRecipe recipe, Material[] grid) {
        String[] shape = recipe.getShape();
        for (int i = 0; i < 9; i++) {
            boolean inShape = i / 3 < shape.length && i % 3 < shape[i / 3].length();
            ItemStack want = inShape ? recipe.getIngredientMap().get(shape[i / 3].charAt(i % 3)) : null;
            if ((want == null ? null : want.getType()) != grid[i]) {
                return false;
            }
        }
        return true;
    }

    private void recipes() {
        Iterator<Recipe> it = server.recipeIterator();
        if (!it.hasNext()) {
            out.println("no recipes");
        }
        while (it.hasNext()) {
            if (it.next() instanceof ShapedRecipe shaped) {
                List<String> rows = Arrays.stream(shaped.getShape()).map(row -> '"' + row + '"').toList();
                Map<Character, Material> ingredients = new LinkedHashMap<>();
                shaped.getIngredientMap().forEach((symbol, item) -> ingredients.put(symbol, item.getType()));
                out.println(shaped.getKey() + " shape=" + rows + " ingredients=" + ingredients + " result="
                        + Text.item(shaped.getResult()));
            }
        }
    }

    private void region(String[] w) {
        StateFlag.State state = parse(StateFlag.State.class, w, 8);
        if (!worldGuard) {
            throw new Problem("WorldGuard is not running (start the console with --worldguard)");
        } else if (!(WorldGuard.getInstance().getFlagRegistry().get("grapplinghook") instanceof StateFlag flag)) {
            throw new Problem("no state flag named grapplinghook is registered");
        } else {
            ProtectedCuboidRegion region = new ProtectedCuboidRegion(w[1], world.getName(), integer(w, 2),
                    integer(w, 3), integer(w, 4), integer(w, 5), integer(w, 6), integer(w, 7));
            region.setFlag(flag, state);
            WorldGuard.getInstance().getPlatform().getRegionContainer().addRegion(region);
            String corners = String.join(" ", Arrays.copyOfRange(w, 2, 8));
            out.println("region " + w[1] + " " + corners + ": grapplinghook " + state);
        }
    }

    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Hook hookOut(Player player) {
        Hook hook = hooks.get(player);
        if (hook == null || !hook.entity.isValid()) {
            throw new Problem("no hook out");
        }
        return hook;
    }

    private Player player(String[] w, int i, boolean online) {
        Player player = server.getPlayer(arg(w, i));
        if (player == null || online && !player.isOnline()) {
            throw new Problem(player == null ? "no player named " + w[i] : player.getName() + " is not online");
        }
        return player;
    }

    private static String arg(String[] w, int i) {
        if (i >= w.length) {
            throw new Problem(null);
        }
        return w[i];
    }

    private static int integer(String[] w, int i) { return Integer.parseInt(arg(w, i)); }

    private static double num(String[] w, int i) { return Double.parseDouble(arg(w, i)); }

    private static int slot(String[] w, int i, int max) {
        int slot = integer(w, i);
        if (slot < 0 || slot > max) {
            throw new Problem(null);
        }
        return slot;
    }

    private static <E extends Enum<E>> E parse(Class<E> type, String[] w, int i) {
        try {
            return Enum.valueOf(type, arg(w, i).toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new Problem(null);
        }
    }

    /** Args: [--worldguard] [--folder DIR] (default "server"). Reads standard input until EOF or "stop". */
    public static void main(String[] args) throws IOException {
        boolean worldGuard = false;
        String folder = "server";
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--worldguard")) {
                worldGuard = true;
            } else if (args[i].equals("--folder") && i + 1 < args.length) {
                folder = args[++i];
            } else {
                System.err.println("usage: standin.Console [--worldguard] [--folder DIR]");
                System.exit(2);
            }
        }
        System.out.println("stand-in server; lines: " + NAMES + " (blank lines and # comments are skipped)");
        Console console = new Console(new File(folder), worldGuard, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            console.execute(line);
        }
        console.stop();
    }
}
