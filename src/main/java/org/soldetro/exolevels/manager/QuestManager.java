/*
 * Builds the quest inventory shown to players and advances quest progress from actions reported by
 * TaskListener. Quests come from ConfigManager, and progress comes from each player's cached
 * PlayerData. When progress reaches the required amount, completeQuest pays the reward through
 * PlayerManager.addXp, plays the configured sound and shows a title. QuestListener cancels clicks
 * in the inventory, recognising it by its title.
 */
package org.soldetro.exolevels.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.soldetro.exolevels.ExoLevels;
import org.soldetro.exolevels.model.PlayerData;
import org.soldetro.exolevels.model.Quest;
import org.soldetro.exolevels.model.TaskType;
import org.soldetro.exolevels.util.ColorUtil;

public class QuestManager {

    private final ExoLevels plugin;

    public QuestManager(ExoLevels plugin) {
        this.plugin = plugin;
    }

    public void openQuestsGUI(Player player) {
        String title = plugin.getConfigManager().getGuiName();
        int rows = plugin.getConfigManager().getGuiRows();
        // The size is rows × 9, so 6 rows give 54 slots; QuestListener later matches this title to
        // lock the inventory.
        Inventory gui = Bukkit.createInventory(null, rows * 9, ColorUtil.colorize(title));

        PlayerData data = plugin.getPlayerManager().getPlayerData(player.getUniqueId());
        // Without cached data, no inventory is opened.
        if (data == null) return;

        Map<String, Quest> quests = plugin.getConfigManager().getQuests();
        int slot = 0;
        // Quests fill slots from 0 in the map's iteration order, and any beyond the inventory size
        // are not shown.
        for (Quest quest : quests.values()) {
            if (slot >= gui.getSize()) break;
            
            ItemStack item = createQuestItem(quest, data);
            gui.setItem(slot++, item);
        }

        player.openInventory(gui);
    }

    private ItemStack createQuestItem(Quest quest, PlayerData data) {
        Material material = Material.matchMaterial(quest.getMaterial());
        // An unknown material name in quests.yml falls back to paper instead of failing.
        if (material == null) material = Material.PAPER;
        
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.displayName(ColorUtil.colorize(quest.getName()));
            List<Component> lore = new ArrayList<>();
            int progress = data.getQuestProgress(quest.getId());
            
            for (String line : quest.getLore()) {
                double xp = quest.getRewardXp();
                String xpDisplay = xp % 1 == 0 ? String.format("%.0f", xp) : String.valueOf(xp);
                // Lore placeholders: %progress% is the current count, %max% the required amount,
                // and %xp% the reward formatted as in addXp, e.g. 50.0 shows as "50".
                String formatted = line.replace("%progress%", String.valueOf(progress))
                                     .replace("%max%", String.valueOf(quest.getRequiredAmount()))
                                     .replace("%xp%", xpDisplay);
                lore.add(ColorUtil.colorize(formatted));
            }
            lore.add(Component.empty());
            lore.add(ColorUtil.colorize("&7Task: &f" + quest.getTaskType().name()));
            
            meta.lore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    public void handleAction(Player player, TaskType type, String target, int amount) {
        PlayerData data = plugin.getPlayerManager().getPlayerData(player.getUniqueId());
        if (data == null) return;

        for (Quest quest : plugin.getConfigManager().getQuests().values()) {
            if (quest.getTaskType() == type && quest.getTaskTarget().equalsIgnoreCase(target)) {
                int current = data.getQuestProgress(quest.getId());
                // Completed quests are skipped, so completeQuest fires only on the action that
                // reaches the amount.
                if (current >= quest.getRequiredAmount()) continue;

                // Example: with 10 required and 8 done, an action of 3 stores 10 (capped) and
                // completes the quest; a walk of 3 metres counts as 3.
                int newProgress = Math.min(quest.getRequiredAmount(), current + amount);
                data.setQuestProgress(quest.getId(), newProgress);

                if (newProgress >= quest.getRequiredAmount()) {
                    completeQuest(player, quest);
                }
            }
        }
    }

    private void completeQuest(Player player, Quest quest) {
        // The reward goes through addXp with source "Quest", so it shows in the action bar and can
        // trigger level-ups.
        plugin.getPlayerManager().addXp(player, quest.getRewardXp(), "Quest");

        ConfigManager.SoundSetting sound = plugin.getConfigManager().getQuestCompleteSound();
        if (sound.enabled) {
            try {
                Sound parsedSound = Sound.valueOf(sound.sound.toUpperCase());
                player.playSound(player.getLocation(), parsedSound, sound.volume, sound.pitch);
            } catch (IllegalArgumentException ignored) {}
        }

        Component mainTitle = ColorUtil.colorize("&a✔ Quest Completed");
        double xp = quest.getRewardXp();
        String xpDisplay = xp % 1 == 0 ? String.format("%.0f", xp) : String.valueOf(xp);
        // The quest name is stripped of colour so the subtitle uses its own colours.
        Component subTitle = ColorUtil.colorize("&e" + ColorUtil.stripColor(quest.getName()) + " &7+&b" + xpDisplay + " XP");
        
        Title title = Title.title(mainTitle, subTitle);
        player.showTitle(title);
    }
}
