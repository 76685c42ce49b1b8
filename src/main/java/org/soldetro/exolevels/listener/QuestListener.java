/*
 * Cancels every click a player makes in an inventory whose title matches the configured quest GUI
 * name, so the items QuestManager places there cannot be taken or moved. The match uses the title
 * text alone, so any other inventory with the same title is locked as well.
 */
package org.soldetro.exolevels.listener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.soldetro.exolevels.ExoLevels;
import org.soldetro.exolevels.util.ColorUtil;

public class QuestListener implements Listener {

    private final ExoLevels plugin;

    public QuestListener(ExoLevels plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        // Colour formatting is stripped from both titles and case is ignored, so only the visible
        // text has to match.
        String title = ColorUtil.stripColor(event.getView().getTitle());
        String guiName = ColorUtil.stripColor(plugin.getConfigManager().getGuiName());

        // The quest GUI is display-only, so clicks in it are cancelled
        if (title.equalsIgnoreCase(guiName)) {
            event.setCancelled(true);
        }
    }
}
