// Stand-in for PlaceholderAPI, used to build and run the plugin here; a real server has the real plugin.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    /** Whether the expansion stays registered when PlaceholderAPI reloads. */
    public boolean persist() {
        return false;
    }

    /** The value of %identifier_params% for this player, or null when the expansion has none. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Registers this expansion with the PlaceholderAPI plugin; false when that plugin is absent. */
    public boolean register() {
        if (!(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") instanceof PlaceholderAPIPlugin plugin)) return false;
        plugin.getExpansions().put(getIdentifier().toLowerCase(), this);
        return true;
    }
}
