/*
 * Loads a player's data from the database when they join and saves and uncaches it when they quit.
 */
package org.soldetro.exolevels.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.soldetro.exolevels.ExoLevels;

public class PlayerListener implements Listener {

    private final ExoLevels plugin;

    public PlayerListener(ExoLevels plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        plugin.getPlayerManager().loadPlayer(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getPlayerManager().unloadPlayer(event.getPlayer().getUniqueId());
    }
}
