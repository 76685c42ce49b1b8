/*
 * Loads plugin settings from config.yml, tasks.yml, levels.yml and quests.yml into maps and fields
 * that the listeners and managers read through getters. loadConfigs must run before any getter is
 * used and can run again to reload; each map is cleared before it is refilled. Any missing data
 * file is first copied from the plugin's bundled resources. Lookups fall back to neutral values: 0
 * XP for an unknown task and Double.MAX_VALUE for an unconfigured level.
 */
package org.soldetro.exolevels.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.soldetro.exolevels.ExoLevels;
import org.soldetro.exolevels.model.Quest;
import org.soldetro.exolevels.model.TaskType;

public class ConfigManager {

    private final ExoLevels plugin;
    
    /**
     * Only tasks flagged as enabled are stored, so a disabled task reads as 0 XP from getTaskXp.
     */
    private final Map<String, Double> taskXp = new HashMap<>();
    /**
     * Maps a level number to the XP needed to reach that level; non-numeric keys in levels.yml are
     * skipped.
     */
    private final TreeMap<Integer, Double> levelCurve = new TreeMap<>();
    /**
     * Keyed by quest id alone, so an id reused on another page replaces the earlier quest; HashMap
     * iteration order decides the order quests appear in the GUI.
     */
    private final Map<String, Quest> quests = new HashMap<>();
    private final List<String> enabledWorlds = new ArrayList<>();
    
    private String guiName;
    private int guiRows;
    private String questsCommand;
    private SoundSetting levelUpSound;
    private SoundSetting questCompleteSound;

    /**
     * Holds the options for one sound; the name is later uppercased and passed to Sound.valueOf,
     * and its users skip the sound when no constant matches.
     */
    public static class SoundSetting {
        public final boolean enabled;
        public final String sound;
        public final float volume;
        public final float pitch;

        public SoundSetting(boolean enabled, String sound, float volume, float pitch) {
            this.enabled = enabled;
            this.sound = sound;
            this.volume = volume;
            this.pitch = pitch;
        }
    }

    public ConfigManager(ExoLevels plugin) {
        this.plugin = plugin;
    }

    public void loadConfigs() {
        // saveDefaultConfig writes config.yml only when it is absent, and reloadConfig re-reads
        // it, so edits made on disk reach the loaders that follow.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        
        loadMainConfig();
        loadTasks();
        loadLevels();
        loadQuests();
    }

    private void loadMainConfig() {
        FileConfiguration config = plugin.getConfig();
        enabledWorlds.clear();
        enabledWorlds.addAll(config.getStringList("enabled-worlds"));

        levelUpSound = loadSound(config.getConfigurationSection("sounds.level-up"), "ENTITY_PLAYER_LEVELUP", 1.0f, 1.0f);
        questCompleteSound = loadSound(config.getConfigurationSection("sounds.quest-complete"), "ENTITY_PLAYER_LEVELUP", 1.0f, 1.2f);
    }

    /**
     * A missing section gives an enabled sound with the given defaults; inside a present section,
     * each missing key falls back to its own default.
     */
    private SoundSetting loadSound(ConfigurationSection section, String defaultSound, float defaultVolume, float defaultPitch) {
        if (section == null) {
            return new SoundSetting(true, defaultSound, defaultVolume, defaultPitch);
        }
        return new SoundSetting(
            section.getBoolean("enabled", true),
            section.getString("sound", defaultSound),
            (float) section.getDouble("volume", defaultVolume),
            (float) section.getDouble("pitch", defaultPitch)
        );
    }

    private void loadTasks() {
        taskXp.clear();
        File file = new File(plugin.getDataFolder(), "tasks.yml");
        // saveResource with replace set to false only writes the bundled copy, so an existing user
        // file is never overwritten.
        if (!file.exists()) {
            plugin.saveResource("tasks.yml", false);
        }
        
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = config.getConfigurationSection("tasks");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                // getBoolean with no default reads false when "enabled" is absent, so a task must
                // set enabled: true to count. Example: mine_stone with enabled: true and xp: 2
                // stores 2.0.
                if (section.getBoolean(key + ".enabled")) {
                    taskXp.put(key, section.getDouble(key + ".xp"));
                }
            }
        }
    }

    private void loadLevels() {
        levelCurve.clear();
        File file = new File(plugin.getDataFolder(), "levels.yml");
        if (!file.exists()) {
            plugin.saveResource("levels.yml", false);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = config.getConfigurationSection("levels");
        if (section != null) {
            for (String key : section.getKeys(false)) {
                try {
                    // Example: the entry "5: 1200" stores level 5 as needing 1200; a key such as
                    // "max" throws NumberFormatException and is ignored.
                    int level = Integer.parseInt(key);
                    double xp = section.getDouble(key);
                    levelCurve.put(level, xp);
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    private void loadQuests() {
        quests.clear();
        File file = new File(plugin.getDataFolder(), "quests.yml");
        if (!file.exists()) {
            plugin.saveResource("quests.yml", false);
        }

        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        
        // Load GUI info
        ConfigurationSection guiSection = config.getConfigurationSection("gui");
        // When the gui section is absent, the three GUI fields keep the values from the previous
        // load.
        if (guiSection != null) {
            guiName = guiSection.getString("name", "&aQuests");
            guiRows = guiSection.getInt("rows", 6);
            questsCommand = guiSection.getString("command", "quests");
        }

        // Load Quests
        ConfigurationSection questsSection = config.getConfigurationSection("quests");
        if (questsSection != null) {
            // The layout is quests.<page>.<questId>; the page key is passed to each Quest.
            for (String pageKey : questsSection.getKeys(false)) {
                ConfigurationSection pageSection = questsSection.getConfigurationSection(pageKey);
                if (pageSection == null) continue;

                for (String questId : pageSection.getKeys(false)) {
                    ConfigurationSection q = pageSection.getConfigurationSection(questId);
                    if (q == null) continue;

                    String material = q.getString("material", "DIRT");
                    String name = q.getString("name", "&eQuest");
                    List<String> lore = q.getStringList("lore");
                    
                    ConfigurationSection taskSection = q.getConfigurationSection("task");
                    if (taskSection == null) continue;
                    // The type string is uppercased before TaskType.valueOf, so "mine" works; a
                    // name with no matching constant throws IllegalArgumentException and stops
                    // loading the remaining quests.
                    TaskType type = TaskType.valueOf(taskSection.getString("type", "MINE").toUpperCase());
                    // The block key takes precedence over entity, and DIRT is used when neither is
                    // set; the value is compared case-insensitively with event targets in
                    // QuestManager.
                    String target = taskSection.getString("block", taskSection.getString("entity", "DIRT"));
                    int amount = taskSection.getInt("amount", 10);
                    
                    double rewardXp = q.getDouble("reward.xp", 0.0);
                    
                    Quest quest = new Quest(questId, pageKey, material, name, lore, type, target, amount, rewardXp);
                    quests.put(questId, quest);
                }
            }
        }
    }

    public double getTaskXp(String task) {
        return taskXp.getOrDefault(task, 0.0);
    }

    public double getXpForLevel(int level) {
        // Double.MAX_VALUE for an unlisted level means no XP total can reach it, so level-ups end
        // at the last configured level.
        return levelCurve.getOrDefault(level, Double.MAX_VALUE);
    }

    /**
     * Returns the live map, not a copy; a reload clears and refills this same instance.
     */
    public Map<String, Quest> getQuests() {
        return quests;
    }

    public boolean isWorldEnabled(String worldName) {
        return enabledWorlds.contains(worldName);
    }

    public String getGuiName() {
        return guiName;
    }

    public int getGuiRows() {
        return guiRows;
    }

    public String getQuestsCommand() {
        return questsCommand;
    }

    public SoundSetting getLevelUpSound() {
        return levelUpSound;
    }

    public SoundSetting getQuestCompleteSound() {
        return questCompleteSound;
    }
}
