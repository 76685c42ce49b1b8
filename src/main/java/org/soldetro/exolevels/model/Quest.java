/*
 * Describes one quest as a value set once at construction: display data (page, material, name,
 * lore) and a task definition (task type, target, required amount) with an XP reward. The class
 * only stores and returns these values and holds no progress of its own.
 */
package org.soldetro.exolevels.model;

import java.util.List;

public class Quest {
    private final String id;
    private final String page;
    private final String material;
    private final String name;
    private final List<String> lore;
    
    private final TaskType taskType;
    /**
     * Kept as a plain string next to the task type rather than as a typed value.
     */
    private final String taskTarget;
    private final int requiredAmount;
    private final double rewardXp;

    /**
     * Performs no checks, so null, empty or negative values are stored as passed, and the lore
     * list reference is kept as given.
     */
    public Quest(String id, String page, String material, String name, List<String> lore, TaskType taskType, String taskTarget, int requiredAmount, double rewardXp) {
        this.id = id;
        this.page = page;
        this.material = material;
        this.name = name;
        this.lore = lore;
        this.taskType = taskType;
        this.taskTarget = taskTarget;
        this.requiredAmount = requiredAmount;
        this.rewardXp = rewardXp;
    }

    public String getId() { return id; }
    public String getPage() { return page; }
    public String getMaterial() { return material; }
    public String getName() { return name; }
    public List<String> getLore() { return lore; }
    public TaskType getTaskType() { return taskType; }
    public String getTaskTarget() { return taskTarget; }
    public int getRequiredAmount() { return requiredAmount; }
    public double getRewardXp() { return rewardXp; }
}
