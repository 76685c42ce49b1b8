/*
 * Bootstraps the plugin: on enable it loads configuration, opens the database connection, builds
 * the player and quest managers, then wires listeners, command executors and an optional
 * PlaceholderAPI expansion. Each of these is handed this plugin, so they reach one another through
 * its getters. On disable it saves players synchronously and then closes the database. The static
 * instance gives global access to the same object once enabling has begun.
 */
package org.soldetro.exolevels;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.soldetro.exolevels.command.ExoLevelsCommand;
import org.soldetro.exolevels.command.QuestsCommand;
import org.soldetro.exolevels.hook.ExoExpansion;
import org.soldetro.exolevels.listener.PlayerListener;
import org.soldetro.exolevels.listener.QuestListener;
import org.soldetro.exolevels.listener.TaskListener;
import org.soldetro.exolevels.manager.ConfigManager;
import org.soldetro.exolevels.manager.DatabaseManager;
import org.soldetro.exolevels.manager.PlayerManager;
import org.soldetro.exolevels.manager.QuestManager;

public class ExoLevels extends JavaPlugin {

    /**
     * Set first thing in onEnable, so getInstance returns null until the plugin starts enabling.
     */
    private static ExoLevels instance;
    private DatabaseManager databaseManager;
    private ConfigManager configManager;
    private PlayerManager playerManager;
    private QuestManager questManager;

    @Override
    public void onEnable() {
        instance = this;

        // Initialize Config
        this.configManager = new ConfigManager(this);
        // Loaded before anything else is constructed, so managers and listeners built below can
        // already read configuration through getConfigManager.
        configManager.loadConfigs();

        // Initialize Database
        this.databaseManager = new DatabaseManager(this);
        // Connected before the player and quest managers are created, since they receive this
        // plugin with the database manager already available.
        this.databaseManager.connect();

        // Initialize Players
        this.playerManager = new PlayerManager(this);

        // Initialize Quests
        this.questManager = new QuestManager(this);

        // Register Listeners
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        getServer().getPluginManager().registerEvents(new TaskListener(this), this);
        getServer().getPluginManager().registerEvents(new QuestListener(this), this);

        // Register Commands
        getCommand("exolevels").setExecutor(new ExoLevelsCommand(this));
        getCommand("quests").setExecutor(new QuestsCommand(this));

        // Register Level/XP shortcuts
        getCommand("level").setExecutor(new ExoLevelsCommand(this));
        getCommand("xp").setExecutor(new ExoLevelsCommand(this));

        // Register Tab Completers
        getCommand("level").setTabCompleter(new ExoLevelsCommand(this));
        getCommand("xp").setTabCompleter(new ExoLevelsCommand(this));

        // Hook PlaceholderAPI
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new ExoExpansion(this).register();
        }

        getLogger().info("ExoLevels has been enabled!");
    }

    @Override
    public void onDisable() {
        // Save all data before shutdown
        if (playerManager != null) {
            // Either manager can be null if onEnable stopped before creating it, hence the checks;
            // saving comes first so the database connection is still open during saveAllSync.
            playerManager.saveAllSync();
        }
        if (databaseManager != null) {
            databaseManager.disconnect();
        }
        getLogger().info("ExoLevels has been disabled!");
    }

    public static ExoLevels getInstance() {
        return instance;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public QuestManager getQuestManager() {
        return questManager;
    }
}
