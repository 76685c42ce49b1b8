/*
 * Turns block breaking, block placing, kills by players and movement into XP through
 * PlayerManager.addXp and into quest progress through QuestManager.handleAction. Every handler
 * runs at MONITOR priority, skips cancelled events and does nothing in worlds that ConfigManager
 * does not list as enabled. XP values come from tasks.yml keys: a generic key and a material- or
 * entity-specific key, each paid separately when positive. Movement is summed per player in two
 * maps, so partial metres carry over from one event to the next.
 */
package org.soldetro.exolevels.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.soldetro.exolevels.ExoLevels;
import org.soldetro.exolevels.model.TaskType;

public class TaskListener implements Listener {

    private final ExoLevels plugin;
    /**
     * Per-player remainder, in blocks, of walking distance not yet paid out as whole metres, keyed
     * by UUID; swimming keeps its own remainder in the next map.
     */
    private final Map<UUID, Double> walkDistance = new HashMap<>();
    private final Map<UUID, Double> swimDistance = new HashMap<>();

    public TaskListener(ExoLevels plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getConfigManager().isWorldEnabled(player.getWorld().getName())) return;

        Block block = event.getBlock();
        String matName = block.getType().name().toLowerCase();
        
        // The material name is lowercased for XP keys, so breaking STONE looks up "mine_blocks"
        // and "mine_stone"; when both are positive the player gets two separate addXp calls, which
        // the action bar shows as one sum.
        double genericXp = plugin.getConfigManager().getTaskXp("mine_blocks");
        double specificXp = plugin.getConfigManager().getTaskXp("mine_" + matName);

        if (genericXp > 0) plugin.getPlayerManager().addXp(player, genericXp, "Mining");
        if (specificXp > 0) plugin.getPlayerManager().addXp(player, specificXp, "Mining");
        
        // Quest targets use the uppercase enum name, and each break counts once toward MINE quests
        // and once toward BREAK quests.
        plugin.getQuestManager().handleAction(player, TaskType.MINE, block.getType().name(), 1);
        plugin.getQuestManager().handleAction(player, TaskType.BREAK, block.getType().name(), 1);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getConfigManager().isWorldEnabled(player.getWorld().getName())) return;

        Block block = event.getBlock();
        String matName = block.getType().name().toLowerCase();
        
        double genericXp = plugin.getConfigManager().getTaskXp("place_blocks");
        double specificXp = plugin.getConfigManager().getTaskXp("place_" + matName);

        if (genericXp > 0) plugin.getPlayerManager().addXp(player, genericXp, "Placing");
        if (specificXp > 0) plugin.getPlayerManager().addXp(player, specificXp, "Placing");

        plugin.getQuestManager().handleAction(player, TaskType.PLACE, block.getType().name(), 1);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onKill(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Player killer = entity.getKiller();
        // Only deaths with a player killer count, and the enabled-world check uses the killer's
        // world.
        if (killer == null) return;
        if (!plugin.getConfigManager().isWorldEnabled(killer.getWorld().getName())) return;

        String entityName = entity.getType().name().toLowerCase();
        
        double genericXp = plugin.getConfigManager().getTaskXp("kill_mobs");
        double specificXp = plugin.getConfigManager().getTaskXp("kill_" + entityName);

        // Generic kill XP is withheld when the victim is a player, but a positive "kill_player"
        // key still pays.
        if (genericXp > 0 && !(entity instanceof Player)) {
            plugin.getPlayerManager().addXp(killer, genericXp, "Killing");
        }
        if (specificXp > 0) plugin.getPlayerManager().addXp(killer, specificXp, "Killing");
        
        plugin.getQuestManager().handleAction(killer, TaskType.KILL, entity.getType().name(), 1);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        // Every move adds to the distance; only moves that change the block position count below
        boolean sameBlock = event.getFrom().getBlockX() == event.getTo().getBlockX() && 
            event.getFrom().getBlockY() == event.getTo().getBlockY() && 
            event.getFrom().getBlockZ() == event.getTo().getBlockZ();

        Player player = event.getPlayer();
        if (!plugin.getConfigManager().isWorldEnabled(player.getWorld().getName())) return;

        // The straight 3D distance of this single move, vertical change included.
        double distance = event.getFrom().distance(event.getTo());
        UUID uuid = player.getUniqueId();

        // Swimming - player is swimming or has the head in water
        if (player.isSwimming() || player.getEyeLocation().getBlock().getType() == Material.WATER) {
            // Example: a stored 0.4 plus a move of 1.3 gives 1.7; one whole metre pays 1 ×
            // "swimming" XP and counts 1 toward SWIM quests, and 0.7 is stored for the next move.
            // Quest progress is sent even when the XP key is zero or absent.
            double current = swimDistance.getOrDefault(uuid, 0.0) + distance;
            if (current >= 1.0) {
                int meters = (int) current;
                double xp = plugin.getConfigManager().getTaskXp("swimming");
                if (xp > 0) plugin.getPlayerManager().addXp(player, meters * xp, "Swimming");
                plugin.getQuestManager().handleAction(player, TaskType.SWIM, "WATER", meters);
                swimDistance.put(uuid, current - meters);
            } else {
                swimDistance.put(uuid, current);
            }
        } else {
            // Walking / Travel
            double current = walkDistance.getOrDefault(uuid, 0.0) + distance;
            if (current >= 1.0) {
                // Walking pays "traveling" XP per whole metre and feeds both WALK and TRAVEL
                // quests with target "AIR", so a quest of either type must target AIR to match.
                int meters = (int) current;
                double xp = plugin.getConfigManager().getTaskXp("traveling");
                if (xp > 0) plugin.getPlayerManager().addXp(player, meters * xp, "Traveling");
                plugin.getQuestManager().handleAction(player, TaskType.WALK, "AIR", meters);
                plugin.getQuestManager().handleAction(player, TaskType.TRAVEL, "AIR", meters);
                walkDistance.put(uuid, current - meters);
            } else {
                walkDistance.put(uuid, current);
            }
        }
        
        // Walk on Block - the block just below the player's feet
        if (!sameBlock) {
            Material below = event.getTo().clone().subtract(0, 0.1, 0).getBlock().getType();
            // The point 0.1 below the destination lies in the block under the feet; this fires once
            // per block-changing move, on land and in water alike, independent of the metre
            // remainders.
            plugin.getQuestManager().handleAction(player, TaskType.WALK_ON_BLOCK, below.name(), 1);
        }
    }
}
