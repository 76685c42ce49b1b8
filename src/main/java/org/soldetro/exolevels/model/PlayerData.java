/*
 * Keeps one player's experience total, level and per-quest progress counters in memory, changed
 * only through its accessors. XP and level are separate fields, and nothing here derives the level
 * from the XP. Quest progress is held in a concurrent map keyed by quest ID, where a missing entry
 * reads as zero.
 */
package org.soldetro.exolevels.model;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerData {
    private final UUID uuid;
    private double xp;
    private int level;
    
    // Map of Quest ID -> Current Progress
    private final Map<String, Integer> questProgress;

    public PlayerData(UUID uuid, double xp, int level) {
        this.uuid = uuid;
        this.xp = xp;
        this.level = level;
        this.questProgress = new ConcurrentHashMap<>();
    }

    public UUID getUuid() { return uuid; }

    public double getXp() { return xp; }
    public void setXp(double xp) { this.xp = xp; }
    public void addXp(double amount) { this.xp += amount; }
    /**
     * Floors the result at zero, so with xp 5, removing 8 leaves 0 rather than -3.
     */
    public void removeXp(double amount) { this.xp = Math.max(0, this.xp - amount); }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    /**
     * Returns the live map itself, so changes made through it alter this player's progress
     * directly.
     */
    public Map<String, Integer> getQuestProgressMap() { return questProgress; }
    
    public int getQuestProgress(String questId) {
        return questProgress.getOrDefault(questId, 0);
    }
    
    public void setQuestProgress(String questId, int amount) {
        questProgress.put(questId, amount);
    }
    
    /**
     * Starts from 0 when the quest has no entry, so adding 3 to an absent quest stores 3.
     */
    public void addQuestProgress(String questId, int amount) {
        questProgress.put(questId, getQuestProgress(questId) + amount);
    }
}
