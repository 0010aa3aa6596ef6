// Stand-in for the Bukkit/Spigot game server: loads plugins/*.jar, ticks the scheduler 20 times a second and
// reads console lines from standard input (the verbs are listed in README.md).
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements BukkitScheduler {

    private final File root;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    /**
     * Ops live only in this object, by lower-cased name, so a new Server starts with none; Bukkit
     * keeps them in ops.json across restarts.
     */
    private final Set<String> ops = new HashSet<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final List<String> output = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Logger logger = Logger.getAnonymousLogger();
    private final World world = new World("world");
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };
    private long currentTick;
    private boolean running = true;

    public Server(File root) {
        this.root = root;
        Bukkit.setServer(this);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) lines.add(in.nextLine());
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long start = System.currentTimeMillis();
            String line = lines.poll();
            if (line != null) server.run(line);
            server.tick(1);
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }

    public void loadPlugins() throws Exception {
        File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()));
        }
    }

    /** Reads plugin.yml through the loader, creates the main class, registers its commands and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getConstructor().newInstance();
        plugin.init(description, new File(root, "plugins/" + description.getName()));
        description.getCommands().forEach((name, values) -> commands.put(name, new Command(String.valueOf(values.get("usage")))));
        plugins.add(plugin);
        print("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
        // onEnable follows with no onLoad call, unlike Bukkit, which calls onLoad when it loads a
        // plugin before enabling it.
        plugin.onEnable();
        return plugin;
    }

    /** One console line: a verb of the stand-in, or else a console command. */
    public void run(String line) {
        String[] words = line.trim().split(" +", 3);
        Player player = words.length > 1 ? getPlayer(words[1]) : null;
        try {
            if (player == null && List.of("quit", "as", "click", "die", "inv", "papi").contains(words[0])) {
                print("No player named " + (words.length > 1 ? words[1] : "") + " is online");
                return;
            }
            switch (words[0]) {
                case "join" -> {
                    // Each join makes a new Player at 0, 64, 0 in the one world, whereas Bukkit
                    // restores where the player last was.
                    player = new Player(words[1], new Location(world, 0, 64, 0, 0, 0));
                    players.put(words[1].toLowerCase(), player);
                    print(words[1] + " joined the game");
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(player));
                    players.remove(words[1].toLowerCase());
                    print(words[1] + " left the game");
                }
                case "op" -> ops.add(words[1].toLowerCase());
                case "as" -> player.performCommand(words[2]);
                case "click" -> {
                    PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR);
                    pluginManager.callEvent(event);
                    if (event.isCancelled()) print(words[1] + "'s click was cancelled");
                }
                case "die" -> {
                    print(words[1] + " died");
                    pluginManager.callEvent(new PlayerDeathEvent(player));
                }
                case "inv" -> player.getInventory().getContents().forEach(item -> print(words[1] + " has " + item));
                case "papi" -> print(PlaceholderAPI.setPlaceholders(player, words[2]));
                case "stop" -> stop();
                default -> dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            print("Error: " + e);
        }
    }

    /** Runs a command line; `tp NAME X Y Z` is the server's own, the rest belong to plugins. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        String label = parts[0].toLowerCase();
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        Player target = args.length == 4 ? getPlayer(args[0]) : null;
        // Only the form tp NAME X Y Z is handled here, always into the one world with yaw and
        // pitch 0.
        if (label.equals("tp") && target != null) {
            return target.teleport(new Location(world, Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]), 0, 0));
        }
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        return command.execute(sender, label, args);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (BukkitTask task : new ArrayList<>(tasks)) {
                try {
                    task.tick(currentTick);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    print("Error in a task: " + e);
                }
            }
            tasks.removeIf(BukkitTask::isCancelled);
        }
    }

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(task, 0, -1);
    }

    public void stop() {
        running = false;
        // Plugins are disabled in load order, whereas Bukkit disables them in reverse.
        for (JavaPlugin plugin : plugins) {
            print("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
            plugin.setEnabled(false);
        }
        plugins.clear();
        tasks.clear();
    }

    /** Prints a line on the console, colour codes left out, and keeps it for tests. */
    public void print(String text) {
        String plain = text.replaceAll("§.", "");
        output.add(plain);
        System.out.println(plain);
    }

    public List<String> output() {
        return output;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    /** An op has every permission, on this and later joins. */
    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public Player getPlayer(String name) {
        // Only an exact name, case ignored, unlike Bukkit, whose getPlayer also matches the
        // closest online name that starts with it.
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
