// Stand-in server for the Bukkit API stand-in (not served by any registry here): server, plug-ins, scheduler.
package standin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * One world named "world"; players join at (0.5, 64, 0.5) facing +Z; log records print as "[LEVEL] message".
 * callEvent runs each @EventHandler whose parameter type is assignable from the event's class, by priority, then
 * registration order, skipping ignoreCancelled ones once cancelled. Ticks advance only through tick(n): a delay
 * below 1 runs on the next tick, a timer then every period ticks. A handler or task that throws is reported as
 * "[event error] ..." / "[task error] ..." and the rest go on.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private record Registered(Listener listener, Method method, EventHandler info, int order) {
    }

    private final PrintStream out;
    private final World world;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Recipe> recipes = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Object> permissionDefaults = new HashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextTaskId = 1;

    public StandInServer(PrintStream out) {
        this.out = out;
        world = new World("world", out);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : ": " + Text.error(record.getThrown())));
            }

            @Override
            public void flush() {
                out.flush();
            }

            @Override
            public void close() {
            }
        });
    }

    @Override
    public StandInServer getPluginManager() { return this; }

    @Override
    public StandInServer getScheduler() { return this; }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }

    @Override
    public boolean addRecipe(Recipe recipe) { return recipes.add(recipe); }

    @Override
    public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }

    @Override
    public Collection<Player> getOnlinePlayers() { return players.values().stream().filter(Player::isOnline).toList(); }

    /**
     * The name must match exactly here, while Bukkit's getWorld(String) ignores case.
     */
    @Override
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    @Override
    public List<World> getWorlds() { return List.of(world); }

    public World getWorld() { return world; }

    /** A returning player keeps its object, place and inventory. */
    public Player join(String name, boolean op) {
        Player player = players.computeIfAbsent(name.toLowerCase(Locale.ROOT),
                k -> new Player(name, new Location(world, 0.5, 64, 0.5), op, permissionDefaults));
        player.setOp(op);
        player.setOnline(true);
        return player;
    }

    /** Online or not, by name in any case; null if never joined. */
    public Player getPlayer(String name) { return players.get(name.toLowerCase(Locale.ROOT)); }

    public void registerCommand(PluginCommand command, List<String> aliases) {
        commands.put(command.getName().toLowerCase(Locale.ROOT), command);
        aliases.forEach(alias -> commands.put(alias.toLowerCase(Locale.ROOT), command));
    }

    /** def: the plugin.yml default (true, false, op, not op). */
    public void setPermissionDefault(String permission, Object def) {
        permissionDefaults.put(permission.toLowerCase(Locale.ROOT), def);
    }

    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    /**
     * The plugin argument is ignored here, while Bukkit throws IllegalPluginAccessException when
     * the plugin is not enabled.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        methods.stream().sorted(Comparator.comparing(Method::getName)).forEach(method -> {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && !method.isBridge() && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Registered(listener, method, info, handlers.size()));
            }
        });
        handlers.sort(Comparator.comparing((Registered r) -> r.info().priority()).thenComparingInt(Registered::order));
    }

    @Override
    public void callEvent(Event event) {
        for (Registered handler : new ArrayList<>(handlers)) {
            // A handler receives every event whose class its parameter type accepts, while Bukkit
            // routes each event through the HandlerList of its class.
            if (!handler.method().getParameterTypes()[0].isAssignableFrom(event.getClass())
                    || handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                String where = handler.listener().getClass().getSimpleName() + "." + handler.method().getName();
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                out.println("[event error] " + where + " on " + event.getEventName() + ": " + Text.error(cause));
            }
        }
    }

    private final class Task implements BukkitTask {
        private final int id = nextTaskId++;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long due;
        private boolean cancelled;

        /**
         * The owner is stored only for cancelTasks, while Bukkit's scheduler throws
         * IllegalPluginAccessException when a disabled plugin schedules a task.
         */
        private Task(Plugin owner, Runnable runnable, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
            tasks.add(this);
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
        }

        @Override
        public boolean isCancelled() { return cancelled; }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return new Task(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return new Task(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public void cancelTask(int taskId) {
        List.copyOf(tasks).stream().filter(t -> t.id == taskId).forEach(Task::cancel);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        List.copyOf(tasks).stream().filter(t -> t.owner == plugin).forEach(Task::cancel);
    }

    /** Not yet run one-shot tasks and timers, not cancelled. */
    @Override
    public List<BukkitTask> getPendingTasks() { return new ArrayList<>(tasks); }

    public long getCurrentTick() { return currentTick; }

    /** In each tick the due tasks run by due tick, then id. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            currentTick++;
            List<Task> due = tasks.stream().filter(t -> t.due <= currentTick)
                    .sorted(Comparator.comparingLong((Task t) -> t.due).thenComparingInt(t -> t.id)).toList();
            for (Task task : due) {
                if (!task.cancelled) {
                    if (task.period > 0) {
                        task.due += task.period;
                    } else {
                        tasks.remove(task);
                    }
                    try {
                        task.runnable.run();
                    } catch (Throwable t) {
                        out.println("[task error] task " + task.id + ": " + Text.error(t));
                    }
                }
            }
        }
    }
}
