// Example host, part of the stand-in for the Paper server: it plays the server's part so the plugin
// can be tried here. It reads lines from standard input (syntax in the README) and prints what each
// player and the console receive after each line. The server folder is target/server.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.soldetro.exolevels.ExoLevels;

public final class ExampleServer {

    public static void main(String[] args) throws Exception {
        // Bukkit's Server is an interface that a running server provides; here a Server object is
        // built directly on a folder.
        Server server = new Server(new File("target/server"));
        server.loadPlugin("name: PlaceholderAPI\nmain: me.clip.placeholderapi.PlaceholderAPIPlugin\nversion: 1.0\n");
        ExoLevels plugin;
        try (InputStream pluginYml = ExampleServer.class.getResourceAsStream("/plugin.yml")) {
            plugin = (ExoLevels) server.loadPlugin(new String(pluginYml.readAllBytes(), StandardCharsets.UTF_8));
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.strip().equals("stop"); ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            try {
                run(server, plugin, line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            printReceived(server.getConsole());
            server.getOnlinePlayers().forEach(ExampleServer::printReceived);
        }
        server.disablePlugins();
    }

    private static void run(Server server, ExoLevels plugin, String line) throws InterruptedException {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> {
                Player player = server.join(words[1], words.length > 2 && words[2].equals("op"));
                for (int i = 0; i < 100 && plugin.getPlayerManager().getPlayerData(player.getUniqueId()) == null; i++) {
                    Thread.sleep(50);
                }
            }
            case "quit" -> server.quit(words[1]);
            case "console" -> server.dispatchCommand(server.getConsole(), line.substring("console".length()).trim());
            case "setblock" -> server.getWorld(words[1]).setType(Integer.parseInt(words[2]), Integer.parseInt(words[3]),
                    Integer.parseInt(words[4]), Material.valueOf(words[5].toUpperCase()));
            case "sleep" -> Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            default -> {
                Player player = server.getPlayer(words[0]);
                if (player == null) {
                    System.out.println("no such player online: " + words[0]);
                    return;
                }
                String rest = line.substring(words[0].length()).stripLeading();
                if (rest.startsWith("/")) {
                    server.dispatchCommand(player, rest);
                    return;
                }
                String argument = rest.substring(words[1].length()).stripLeading();
                act(server, player, words, argument);
            }
        }
    }

    private static void act(Server server, Player player, String[] words, String argument) {
        switch (words[1]) {
            case "tab" -> System.out.println(server.tabComplete(player, argument));
            case "break" -> server.getPluginManager().callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2].toUpperCase())), player));
            case "place" -> server.getPluginManager().callEvent(new BlockPlaceEvent(new Block(Material.valueOf(words[2].toUpperCase())), player));
            case "kill" -> {
                Player victim = server.getPlayer(words[2]);
                if (victim != null) victim.setKiller(player);
                LivingEntity entity = victim != null ? victim : LivingEntity.mob(EntityType.valueOf(words[2].toUpperCase()), player);
                server.getPluginManager().callEvent(new EntityDeathEvent(entity));
            }
            case "move" -> {
                Location to = new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                // Unlike Bukkit's PluginManager.callEvent, which returns void, this callEvent
                // returns the event, and the move is applied only by the teleport below when no
                // listener cancelled it.
                if (!server.getPluginManager().callEvent(new PlayerMoveEvent(player, player.getLocation(), to)).isCancelled()) {
                    player.teleport(to);
                }
            }
            case "world" -> {
                Location at = player.getLocation();
                player.teleport(new Location(server.getWorld(words[2]), at.getX(), at.getY(), at.getZ()));
            }
            case "click" -> {
                InventoryClickEvent click = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]));
                System.out.println(server.getPluginManager().callEvent(click).isCancelled() ? "click cancelled" : "click not cancelled");
            }
            case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(player, argument));
            default -> System.out.println("unknown action: " + words[1]);
        }
    }

    private static void printReceived(CommandSender sender) {
        sender.receivedText().forEach(text -> System.out.println(sender.getName() + " | " + text));
        sender.getReceived().clear();
    }
}
