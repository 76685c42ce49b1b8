/*
 * Gives each test a server in its own temporary folder with PlaceholderAPI and ExoLevels loaded,
 * and helpers that join players, fire events, type commands and read back what a sender received.
 * start runs before each test and stop after it, and restart reuses the same folder so files and
 * the database carry over. type and received clear a sender's received list, so each call returns
 * only the output since the last check.
 */
package org.soldetro.exolevels;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.soldetro.exolevels.model.PlayerData;

/** Runs the plugin on the stand-in server, in a fresh server folder per test. */
abstract class ServerTest {

    /**
     * JUnit makes a new directory for each test method.
     */
    @TempDir
    File folder;
    Server server;
    ExoLevels plugin;

    @BeforeEach
    void start() throws Exception {
        start(true);
    }

    void start(boolean placeholderApi) throws Exception {
        server = new Server(folder);
        if (placeholderApi) {
            // PlaceholderAPI is loaded before ExoLevels, from an inline plugin.yml.
            server.loadPlugin("name: PlaceholderAPI\nmain: me.clip.placeholderapi.PlaceholderAPIPlugin\nversion: 1.0\n");
        }
        try (InputStream pluginYml = getClass().getResourceAsStream("/plugin.yml")) {
            // Uses the plugin.yml on the test classpath, as the real server would read it from the
            // jar.
            plugin = (ExoLevels) server.loadPlugin(new String(pluginYml.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @AfterEach
    void stop() {
        // Disabling lets the plugin run its shutdown steps before another server opens the same
        // folder.
        server.disablePlugins();
    }

    void restart() throws Exception {
        stop();
        start();
    }

    /** Joins and waits until the plugin holds the player's data. */
    Player join(String name, boolean op) throws InterruptedException {
        Player player = server.join(name, op);
        // Loading is asynchronous, so this polls up to 100 times at 20 ms, about 2 seconds, and
        // returns the player even if the data is still missing.
        for (int i = 0; i < 100 && data(player) == null; i++) Thread.sleep(20);
        return player;
    }

    PlayerData data(Player player) {
        // Null when the player is not cached.
        return plugin.getPlayerManager().getPlayerData(player.getUniqueId());
    }

    <T extends Event> T fire(T event) {
        // Returns the same event, so callers can check isCancelled.
        return server.getPluginManager().callEvent(event);
    }

    /** What the sender receives for a typed command, as plain text. */
    List<String> type(CommandSender sender, String line) {
        // Clearing first leaves only this command's output in the result.
        sender.getReceived().clear();
        server.dispatchCommand(sender, line);
        return received(sender);
    }

    List<String> received(CommandSender sender) {
        List<String> text = sender.receivedText();
        // Clearing here means the next check sees only newer entries.
        sender.getReceived().clear();
        return text;
    }

    Path dataFile(String name) {
        // The plugin's data folder inside the server folder.
        return folder.toPath().resolve("plugins/ExoLevels/" + name);
    }

    void edit(String name, String from, String to) throws IOException {
        // Replaces every occurrence; if the text is not found the file is written back unchanged.
        Files.writeString(dataFile(name), Files.readString(dataFile(name)).replace(from, to));
    }
}
