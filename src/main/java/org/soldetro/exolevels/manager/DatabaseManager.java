/*
 * Stores player data in SQLite (database.db in the data folder): one row per player with XP and
 * level, and one row per player and quest with its progress. Loads and background saves run in
 * order on one thread; savePlayerDataSync runs at once, for shutdown. Values go in as parameters.
 */
package org.soldetro.exolevels.manager;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.soldetro.exolevels.ExoLevels;
import org.soldetro.exolevels.model.PlayerData;

/**
 * Every method that touches the connection holds this object's monitor, so the shutdown save on
 * the caller's thread and a task on the executor never use the connection at the same time.
 */
public class DatabaseManager {

    private final ExoLevels plugin;
    /**
     * A single thread runs tasks in the order they were queued, so a save queued on quit finishes
     * before a load queued by a later rejoin of the same player, and that load reads what the save
     * wrote.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set by connect and closed by disconnect.
     */
    private Connection connection;

    public DatabaseManager(ExoLevels plugin) {
        this.plugin = plugin;
    }

    public synchronized void connect() {
        try {
            // Creates the plugin's data folder if needed so SQLite can create the file inside it;
            // the boolean result is ignored.
            plugin.getDataFolder().mkdirs();
            File file = new File(plugin.getDataFolder(), "database.db");
            connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
            try (Statement statement = connection.createStatement()) {
                // IF NOT EXISTS lets every start run these statements and keep the rows already
                // stored.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS players ("
                        + "uuid TEXT PRIMARY KEY, xp REAL NOT NULL, level INTEGER NOT NULL)");
                // The composite key allows one progress row per player and quest.
                statement.executeUpdate("CREATE TABLE IF NOT EXISTS quest_progress ("
                        + "uuid TEXT NOT NULL, quest_id TEXT NOT NULL, progress INTEGER NOT NULL, "
                        + "PRIMARY KEY (uuid, quest_id))");
            }
        } catch (SQLException e) {
            // The error is only logged; loading continues without an open database.
            plugin.getLogger().log(Level.SEVERE, "Could not open the database", e);
        }
    }

    /** Finishes the pending loads and saves, then closes the connection. */
    public void disconnect() {
        // shutdown refuses new tasks but lets queued ones run; the wait below gives them up to 30
        // seconds.
        executor.shutdown();
        try {
            executor.awaitTermination(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the connection is still closed below.
            Thread.currentThread().interrupt();
        }
        // Taking the monitor makes the close wait for a load or save that is still running.
        synchronized (this) {
            try {
                if (connection != null) connection.close();
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not close the database", e);
            }
        }
    }

    /** Completes with the stored data, fresh data for a new player, or null after a database error. */
    public CompletableFuture<PlayerData> loadPlayerData(UUID uuid) {
        // The SQLException is turned into a null result, so the future completes normally and
        // callers must check for null rather than for an exception.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return load(uuid);
            } catch (SQLException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not load player " + uuid, e);
                return null;
            }
        }, executor);
    }

    private synchronized PlayerData load(UUID uuid) throws SQLException {
        // Starts at 0 XP and level 0, so a UUID with no row comes back as a fresh player.
        PlayerData data = new PlayerData(uuid, 0, 0);
        try (PreparedStatement statement = connection.prepareStatement("SELECT xp, level FROM players WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            // The result set closes with its statement at the end of the try block.
            ResultSet result = statement.executeQuery();
            // uuid is the primary key, so there is at most one row.
            if (result.next()) {
                data.setXp(result.getDouble("xp"));
                data.setLevel(result.getInt("level"));
            }
        }
        try (PreparedStatement statement = connection.prepareStatement(
                "SELECT quest_id, progress FROM quest_progress WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            ResultSet result = statement.executeQuery();
            while (result.next()) {
                // Adds one map entry per stored quest row.
                data.setQuestProgress(result.getString("quest_id"), result.getInt("progress"));
            }
        }
        return data;
    }

    public void savePlayerData(PlayerData data) {
        // The task reads the given object when it runs, not now, so changes made to it before then
        // are saved too.
        executor.execute(() -> savePlayerDataSync(data));
    }

    /** Stores XP, level and the whole quest progress map, so cleared progress stays cleared. */
    public synchronized void savePlayerDataSync(PlayerData data) {
        String uuid = data.getUuid().toString();
        try {
            // With auto-commit off, the player row, the delete and the inserts commit together or
            // not at all.
            connection.setAutoCommit(false);
            try (PreparedStatement player = connection.prepareStatement(
                    "INSERT OR REPLACE INTO players (uuid, xp, level) VALUES (?, ?, ?)");
                 PreparedStatement clear = connection.prepareStatement("DELETE FROM quest_progress WHERE uuid = ?");
                 PreparedStatement quest = connection.prepareStatement(
                    "INSERT INTO quest_progress (uuid, quest_id, progress) VALUES (?, ?, ?)")) {
                player.setString(1, uuid);
                player.setDouble(2, data.getXp());
                player.setInt(3, data.getLevel());
                player.executeUpdate();
                clear.setString(1, uuid);
                // Deleting every stored row first means the inserts below leave only what the map
                // holds now; after a reset empties the map, the batch is empty and no rows remain.
                clear.executeUpdate();
                for (Map.Entry<String, Integer> entry : data.getQuestProgressMap().entrySet()) {
                    quest.setString(1, uuid);
                    quest.setString(2, entry.getKey());
                    quest.setInt(3, entry.getValue());
                    quest.addBatch();
                }
                quest.executeBatch();
                connection.commit();
            } catch (SQLException e) {
                // Undoes the partial writes, then rethrows so the outer catch logs the failure.
                connection.rollback();
                throw e;
            } finally {
                // Runs after commit or rollback alike, so later loads run with auto-commit on
                // again.
                connection.setAutoCommit(true);
            }
        } catch (SQLException e) {
            // The failure is only logged; callers of savePlayerData and savePlayerDataSync are not
            // told.
            plugin.getLogger().log(Level.SEVERE, "Could not save player " + uuid, e);
        }
    }
}
