// Stand-in for the Minecraft server behind the Bukkit 1.12 API: two worlds (the players join the
// first, the second stands for the nether), its online players, the console, the plugin manager,
// a scheduler driven tick by tick, the commands of plugin.yml and the recipes added to it.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final File pluginsFolder;
    private final List<World> worlds = Arrays.asList(new World(), new World());
    private final List<Player> players = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** Starts the server with its plugins' data folders under pluginsFolder. */
    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    /** A player joins. */
    public Player addPlayer(String name) {
        Player player = new Player(name, worlds.get(0));
        players.add(player);
        return player;
    }

    /** Loads the class that plugin.yml names as main and enables it. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        String main = new PluginDescriptionFile(JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")).getMain();
        JavaPlugin plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plugin, drops their listeners and cancels their tasks. */
    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        plugins.clear();
        pluginManager.clearPlugins();
        scheduler.cancelTasks();
    }

    public Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public List<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    public List<World> getWorlds() {
        return Collections.unmodifiableList(worlds);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.add(recipe);
    }

    public List<ShapedRecipe> getRecipes() {
        return recipes;
    }

    /**
     * Runs a command line, without its slash, through the executor of the plugin command it
     * names; a false return sends the command's usage.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) {
                if (!command.getExecutor().onCommand(sender, command, words[0], args)) {
                    sender.sendMessage(command.getUsage().replace("<command>", words[0]));
                }
                return true;
            }
        }
        sender.sendMessage("No such command: " + words[0]);
        return false;
    }
}
