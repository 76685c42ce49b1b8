/*
 * Keeps loaded player data in a UUID cache and is the single entry point for awarding XP. addXp
 * updates the data, shows a running total in the action bar and checks for level-ups against
 * ConfigManager's level curve. Players whose data is not cached get nothing, so loadPlayer must
 * complete first. unloadPlayer and the save methods hand the data to DatabaseManager.
 */
package org.soldetro.exolevels.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.soldetro.exolevels.ExoLevels;
import org.soldetro.exolevels.model.PlayerData;
import org.soldetro.exolevels.util.ColorUtil;

public class PlayerManager {

    private final ExoLevels plugin;
    private final Map<UUID, PlayerData> playerDataCache = new HashMap<>();

    public PlayerManager(ExoLevels plugin) {
        this.plugin = plugin;
    }

    public CompletableFuture<Void> loadPlayer(UUID uuid) {
        // The cache entry appears only once the future completes with non-null data; until then
        // addXp and quest handling ignore the player.
        return plugin.getDatabaseManager().loadPlayerData(uuid).thenAccept(data -> {
            if (data != null) {
                playerDataCache.put(uuid, data);
            }
        });
    }

    public void unloadPlayer(UUID uuid) {
        // Removing before saving means any later XP events for this UUID find no data and are
        // dropped.
        PlayerData data = playerDataCache.remove(uuid);
        if (data != null) {
            plugin.getDatabaseManager().savePlayerData(data);
        }
    }

    public PlayerData getPlayerData(UUID uuid) {
        return playerDataCache.get(uuid);
    }

    /**
     * Action bar state per player: the time of the last gain, the summed amount shown, and the
     * source of that sum.
     */
    private final Map<UUID, Long> lastXpGain = new HashMap<>();
    private final Map<UUID, Double> accumulatedXp = new HashMap<>();
    private final Map<UUID, String> lastSource = new HashMap<>();

    public void addXp(Player player, double amount, String source) {
        PlayerData data = getPlayerData(player.getUniqueId());
        if (data == null) return;
        
        data.addXp(amount);

        UUID uuid = player.getUniqueId();
        long now = System.currentTimeMillis();
        
        // Gains from the same source within 2 seconds are summed in the action bar
        double currentAccumulated = amount;
        // Example: Mining +2 and then Mining +3 1.5 s later shows +5; a Killing +4 right after
        // resets the shown total to 4, and so does any gain more than 2 s after the last.
        if (lastXpGain.containsKey(uuid) && (now - lastXpGain.get(uuid)) < 2000 && source.equals(lastSource.get(uuid))) {
            currentAccumulated = accumulatedXp.get(uuid) + amount;
        }

        lastXpGain.put(uuid, now);
        accumulatedXp.put(uuid, currentAccumulated);
        lastSource.put(uuid, source);

        String emoji = getEmojiForSource(source);
        // Whole numbers print without decimals, so 5.0 shows as "5"; other values use
        // Double.toString, e.g. 2.5.
        String xpDisplay = currentAccumulated % 1 == 0 ? String.format("%.0f", currentAccumulated) : String.valueOf(currentAccumulated);

        player.sendActionBar(ColorUtil.colorize("&b&l+" + xpDisplay + " XP &f&l| &e" + emoji + " &b&l" + source.toUpperCase()));

        checkLevelUp(player, data);
    }

    private String getEmojiForSource(String source) {
        return switch (source.toLowerCase()) {
            case "mining" -> "⛏";
            case "killing" -> "⚔";
            case "placing" -> "🏗";
            case "traveling" -> "👟";
            case "swimming" -> "🏊";
            case "quest" -> "🏆";
            case "admin" -> "🛠";
            default -> "✨";
        };
    }

    private void checkLevelUp(Player player, PlayerData data) {
        int currentLevel = data.getLevel();
        int nextLevel = currentLevel + 1;
        // XP is compared with the total configured for the next level, and the stored XP is not
        // reduced on level-up.
        double xpNeeded = plugin.getConfigManager().getXpForLevel(nextLevel);

        if (data.getXp() >= xpNeeded) {
            // Each pass raises one level, and the recursive call at the end repeats until a
            // threshold is not met. Example: at level 3 with 250 XP and levels 4: 200 and 5: 240,
            // the player ends at level 5.
            data.setLevel(nextLevel);

            ConfigManager.SoundSetting sound = plugin.getConfigManager().getLevelUpSound();
            if (sound.enabled) {
                // An unknown sound name throws IllegalArgumentException in valueOf, so the sound
                // is skipped, but the messages are still sent.
                try {
                    Sound parsedSound = Sound.valueOf(sound.sound.toUpperCase());
                    player.playSound(player.getLocation(), parsedSound, sound.volume, sound.pitch);
                } catch (IllegalArgumentException ignored) {}
            }

            player.sendMessage(ColorUtil.colorize("&b&l&m------------------------------------"));
            player.sendMessage(ColorUtil.colorize("&f       &a&l✨ LEVEL UP! ✨"));
            player.sendMessage(ColorUtil.colorize("&f   &7You reached &e&lLevel " + nextLevel + " ⭐"));
            player.sendMessage(ColorUtil.colorize("&b&l&m------------------------------------"));

            // Recursive call to handle multiple level-ups
            checkLevelUp(player, data);
        }
    }

    public void saveAll() {
        for (PlayerData data : playerDataCache.values()) {
            plugin.getDatabaseManager().savePlayerData(data);
        }
    }

    /**
     * Same loop as saveAll, but it calls savePlayerDataSync for each cached player.
     */
    public void saveAllSync() {
        for (PlayerData data : playerDataCache.values()) {
            plugin.getDatabaseManager().savePlayerDataSync(data);
        }
    }
}
