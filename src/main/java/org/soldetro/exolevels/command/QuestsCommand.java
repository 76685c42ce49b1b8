/*
 * Handles the quests command: a player gets the quests GUI from the quest manager, and any other
 * sender, such as the console, gets a refusal message.
 */
package org.soldetro.exolevels.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.soldetro.exolevels.ExoLevels;

public class QuestsCommand implements CommandExecutor {

    private final ExoLevels plugin;

    public QuestsCommand(ExoLevels plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        if (sender instanceof Player) {
            plugin.getQuestManager().openQuestsGUI((Player) sender);
        } else {
            sender.sendMessage("Players only.");
        }
        // Returning true tells Bukkit the command was handled, so the usage text from plugin.yml
        // is not shown for either kind of sender.
        return true;
    }
}
