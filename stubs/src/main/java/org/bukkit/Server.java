// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * An in-memory server: loads plugins from their plugin.yml, keeps worlds and online players,
 * and dispatches commands and tab completion. Plugins live in <folder>/plugins/<name>.
 */
public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE", true);

    public Server(File folder) {
        this.folder = folder;
        List.of("world", "world_nether", "world_the_end").forEach(this::getWorld);
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public CommandSender getConsole() { return console; }
    public List<Player> getOnlinePlayers() { return List.copyOf(players.values()); }
    public Command getCommand(String name) { return commands.get(name); }

    /** The world of that name, created on first use. */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    /** Creates the main class that plugin.yml names, registers its commands and aliases, and enables it. */
    public JavaPlugin loadPlugin(String pluginYml) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(YamlConfiguration.loadConfiguration(new StringReader(pluginYml)));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        ConfigurationSection declared = description.getCommands();
        for (String name : declared == null ? List.<String>of() : declared.getKeys(false)) {
            Command command = new Command(name);
            commands.put(name, command);
            declared.getStringList(name + ".aliases").forEach(alias -> commands.put(alias, command));
        }
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables the plugins, the last loaded first. */
    public void disablePlugins() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** The player joins in world at 0 64 0. */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op, new Location(getWorld("world"), 0, 64, 0));
        players.put(name.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = players.remove(name.toLowerCase());
        if (player != null) pluginManager.callEvent(new PlayerQuitEvent(player));
    }

    /** Runs a typed command line ("/label args..."), passing the label as typed. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions of the last word of a typed line (a trailing space makes an empty last word).
     * The command's completer answers, else its executor when that completes too; null means the
     * online players' names that start with the last word.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || words.length == 1) return List.of();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        TabCompleter completer = command.getTabCompleter() != null ? command.getTabCompleter()
                : command.getExecutor() instanceof TabCompleter executor ? executor : null;
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, command, words[0], args);
        if (completions != null) return completions;
        String last = args[args.length - 1].toLowerCase();
        return players.values().stream().map(Player::getName).filter(name -> name.toLowerCase().startsWith(last)).toList();
    }
}
