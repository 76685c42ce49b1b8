/*
 * PlaceholderAPI expansion: %exolevels_level%, %exolevels_xp% and %exolevels_xp_needed% for a
 * player whose data is cached, formatted as /xp shows them.
 */
package org.soldetro.exolevels.hook;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.soldetro.exolevels.ExoLevels;
import org.soldetro.exolevels.model.PlayerData;

/**
 * Values are read from the player's cached data on each request, so they follow XP and level
 * changes at once.
 */
public class ExoExpansion extends PlaceholderExpansion {

    private final ExoLevels plugin;

    public ExoExpansion(ExoLevels plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "exolevels";
    }

    @Override
    public @NotNull String getAuthor() {
        return String.join(", ", plugin.getDescription().getAuthors());
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // True keeps the expansion registered when PlaceholderAPI reloads its expansions.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String params) {
        // Null makes PlaceholderAPI leave the placeholder text as it was, for a missing player, an
        // uncached player or an unknown parameter alike.
        if (player == null) return null;
        PlayerData data = plugin.getPlayerManager().getPlayerData(player.getUniqueId());
        if (data == null) return null;

        switch (params.toLowerCase()) {
            case "level":
                return String.valueOf(data.getLevel());
            case "xp":
                return format(data.getXp());
            case "xp_needed":
                double needed = plugin.getConfigManager().getXpForLevel(data.getLevel() + 1);
                // With the bundled levels a level-2 player is asked for level 3 and gets 500; past
                // the last level the config gives Double.MAX_VALUE, which shows as MAX.
                return needed == Double.MAX_VALUE ? "MAX" : format(needed);
            default:
                return null;
        }
    }

    private String format(double value) {
        // Whole values print with no decimal point (100.0 gives 100), and others go through
        // String.valueOf (250.5 stays 250.5).
        return value % 1 == 0 ? String.format("%.0f", value) : String.valueOf(value);
    }
}
