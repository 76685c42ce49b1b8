/*
 * Handles /exolevels and its subcommands, plus the /level and /xp shortcuts, and supplies tab
 * completion for them. onCommand dispatches first on the label typed, then on the first argument,
 * to helpers that resolve a target player, check the exolevels.admin permission and read or change
 * that player's PlayerData through the plugin's PlayerManager. Self lookups need a player sender,
 * while viewing or changing other players needs the admin permission. Shortcut and subcommand
 * forms share the same helpers, which take an isDirect flag or an argument offset to find values
 * that sit one position apart.
 */
package org.soldetro.exolevels.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.soldetro.exolevels.ExoLevels;
import org.soldetro.exolevels.model.PlayerData;
import org.soldetro.exolevels.util.ColorUtil;

public class ExoLevelsCommand implements CommandExecutor, TabCompleter {

    /**
     * Only state; used to reach the player, quest and config managers.
     */
    private final ExoLevels plugin;

    public ExoLevelsCommand(ExoLevels plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {

        // The label is the name or alias actually typed, so shortcuts are recognised by label
        // here; any other label falls through to /exolevels subcommand handling.
        String cmd = label.toLowerCase();
        if (cmd.equals("level") || cmd.equals("lvl")) {
            handleLevelCommand(sender, args, true);
            return true;
        }
        if (cmd.equals("xp")) {
            // /xp add|set|take is admin editing with the action at args[0] (offset 0); every other
            // /xp form, including no arguments, is a lookup.
            if (args.length >= 1 &&
                    (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("set") || args[0].equalsIgnoreCase("take"))) {
                handleAdminXp(sender, args, 0);
            } else {
                handleXpCommand(sender, args, true);
            }
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-cased so subcommands match regardless of case.
        String sub = args[0].toLowerCase();

        switch (sub) {
            case "quests":
                // The quests GUI needs a Player to open for.
                if (sender instanceof Player) {
                    plugin.getQuestManager().openQuestsGUI((Player) sender);
                } else {
                    sender.sendMessage("Players only.");
                }
                break;

            case "reload":
                if (!sender.hasPermission("exolevels.admin")) {
                    sender.sendMessage(ColorUtil.colorize("&cNo permission."));
                    return true;
                }
                // Reload re-runs loadConfigs on the existing ConfigManager rather than replacing
                // it, so every holder of the plugin sees the new values through the same object.
                plugin.getConfigManager().loadConfigs();
                sender.sendMessage(ColorUtil.colorize("&aConfiguration reloaded!"));
                break;

            case "xp":
                // For /exolevels xp the action sits one position later, hence offset 1; e.g.
                // "/exolevels xp add Steve 50" gives args [xp, add, Steve, 50].
                if (args.length >= 2 &&
                        (args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("set") || args[1].equalsIgnoreCase("take"))) {
                    handleAdminXp(sender, args, 1);
                } else {
                    handleXpCommand(sender, args, false);
                }
                break;

            case "level":
                handleLevelCommand(sender, args, false);
                break;

            case "reset":
                handleReset(sender, args);
                break;

            default:
                sendHelp(sender);
                break;
        }
        return true;
    }

    /**
     * Picks whose XP is shown. With isDirect (the /xp form) the optional name is args[0];
     * otherwise args[0] is "xp" and the name is args[1]. With no name the sender must be a player
     * and sees itself; naming anyone, even oneself, needs exolevels.admin. Bukkit.getPlayer
     * returns null when no online player matches, which displayXp reports.
     */
    private void handleXpCommand(CommandSender sender, String[] args, boolean isDirect) {
        Player target;
        if (isDirect) {
            if (args.length == 0) {
                if (sender instanceof Player) target = (Player) sender;
                else {
                    sender.sendMessage(ColorUtil.colorize("&cUsage: /xp <player>"));
                    return;
                }
            } else {
                if (!sender.hasPermission("exolevels.admin")) {
                    sender.sendMessage(ColorUtil.colorize("&cNo permission to check other players' XP."));
                    return;
                }
                target = Bukkit.getPlayer(args[0]);
            }
        } else {
            if (args.length == 1) { // /exolevels xp (self)
                if (sender instanceof Player) target = (Player) sender;
                else {
                    sender.sendMessage(ColorUtil.colorize("&cUsage: /exolevels xp <player>"));
                    return;
                }
            } else { // /exolevels xp <player>
                if (!sender.hasPermission("exolevels.admin")) {
                    sender.sendMessage(ColorUtil.colorize("&cNo permission to check other players' XP."));
                    return;
                }
                target = Bukkit.getPlayer(args[1]);
            }
        }
        displayXp(sender, target);
    }

    /**
     * Same target resolution as handleXpCommand, feeding the level display instead.
     */
    private void handleLevelCommand(CommandSender sender, String[] args, boolean isDirect) {
        Player target;
        if (isDirect) {
            if (args.length == 0) {
                if (sender instanceof Player) target = (Player) sender;
                else {
                    sender.sendMessage(ColorUtil.colorize("&cUsage: /level <player>"));
                    return;
                }
            } else {
                if (!sender.hasPermission("exolevels.admin")) {
                    sender.sendMessage(ColorUtil.colorize("&cNo permission to check other players' level."));
                    return;
                }
                target = Bukkit.getPlayer(args[0]);
            }
        } else {
            if (args.length == 1) {
                if (sender instanceof Player) target = (Player) sender;
                else {
                    sender.sendMessage(ColorUtil.colorize("&cUsage: /exolevels level <player>"));
                    return;
                }
            } else {
                if (!sender.hasPermission("exolevels.admin")) {
                    sender.sendMessage(ColorUtil.colorize("&cNo permission to check other players' level."));
                    return;
                }
                target = Bukkit.getPlayer(args[1]);
            }
        }
        displayLevel(sender, target);
    }

    /**
     * Shows current XP against the requirement for the next level, taken from getXpForLevel(level
     * + 1).
     */
    private void displayXp(CommandSender sender, Player target) {
        if (target == null) {
            sender.sendMessage(ColorUtil.colorize("&cPlayer not found."));
            return;
        }
        PlayerData data = plugin.getPlayerManager().getPlayerData(target.getUniqueId());
        // A player without loaded PlayerData gets no message at all.
        if (data != null) {
            double xp = data.getXp();
            double needed = plugin.getConfigManager().getXpForLevel(data.getLevel() + 1);
            // Whole numbers print without decimals: 150.0 shows as 150, while 12.5 stays 12.5.
            String xpDisplay = (xp % 1 == 0) ? String.format("%.0f", xp) : String.valueOf(xp);
            // A requirement of Double.MAX_VALUE is shown as MAX instead of a number.
            String neededDisplay = (needed == Double.MAX_VALUE) ? "MAX" : (needed % 1 == 0) ? String.format("%.0f", needed) : String.valueOf(needed);

            sender.sendMessage(ColorUtil.colorize(
                    "&b&l📊 " + target.getName() + "'s XP: "
                    + "&e&l⚡ " + xpDisplay + " &7/ &6&l" + neededDisplay));
        }
    }

    private void displayLevel(CommandSender sender, Player target) {
        if (target == null) {
            sender.sendMessage(ColorUtil.colorize("&cPlayer not found."));
            return;
        }
        PlayerData data = plugin.getPlayerManager().getPlayerData(target.getUniqueId());
        // As in displayXp, nothing is sent when PlayerData is missing.
        if (data != null) {
            sender.sendMessage(ColorUtil.colorize(
                    "&a&l✨ " + target.getName() + "'s Level: "
                    + "&e&l⭐ " + data.getLevel()));
        }
    }

    /**
     * offset is the index of the action word, so the player name and amount follow at offset + 1
     * and offset + 2, and at least offset + 3 arguments are required: "/xp add Steve 50" has
     * offset 0 and needs 3, "/exolevels xp add Steve 50" has offset 1 and needs 4.
     */
    private void handleAdminXp(CommandSender sender, String[] args, int offset) {
        if (!sender.hasPermission("exolevels.admin")) {
            sender.sendMessage(ColorUtil.colorize("&cNo permission."));
            return;
        }
        if (args.length < offset + 3) {
            sender.sendMessage(ColorUtil.colorize("&cUsage: /exolevels xp <add|set|take> <player> <amount>"));
            return;
        }

        // The caller has already matched this word against add, set or take ignoring case, so
        // after lower-casing the switch below always hits one case.
        String action = args[offset].toLowerCase();
        Player target = Bukkit.getPlayer(args[offset + 1]);
        if (target == null) {
            sender.sendMessage(ColorUtil.colorize("&cPlayer not found."));
            return;
        }

        double amount;
        try {
            // Fractional amounts such as 2.5 are accepted; text that does not parse stops with
            // Invalid amount before any data changes.
            amount = Double.parseDouble(args[offset + 2]);
        } catch (NumberFormatException e) {
            sender.sendMessage(ColorUtil.colorize("&cInvalid amount."));
            return;
        }

        PlayerData data = plugin.getPlayerManager().getPlayerData(target.getUniqueId());
        if (data == null) return;

        String amtDisplay = (amount % 1 == 0) ? String.format("%.0f", amount) : String.valueOf(amount);
        switch (action) {
            case "add":
                // Add goes through PlayerManager.addXp with the source "Admin", whereas set and
                // take change PlayerData directly.
                plugin.getPlayerManager().addXp(target, amount, "Admin");
                sender.sendMessage(ColorUtil.colorize("&aAdded &e" + amtDisplay + " XP &ato &f" + target.getName()));
                break;
            case "set":
                data.setXp(amount);
                sender.sendMessage(ColorUtil.colorize("&aSet XP for &f" + target.getName() + " &ato &e" + amtDisplay));
                break;
            case "take":
                data.removeXp(amount);
                sender.sendMessage(ColorUtil.colorize("&aTook &e" + amtDisplay + " XP &afrom &f" + target.getName()));
                break;
        }
    }

    /**
     * Requires admin and a player name at args[1]; for an online player with loaded data it zeroes
     * XP and level and clears the quest progress map.
     */
    private void handleReset(CommandSender sender, String[] args) {
        if (!sender.hasPermission("exolevels.admin")) {
            sender.sendMessage(ColorUtil.colorize("&cNo permission."));
            return;
        }
        if (args.length < 2) {
            sender.sendMessage(ColorUtil.colorize("&cUsage: /exolevels reset <player>"));
            return;
        }
        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage(ColorUtil.colorize("&cPlayer not found."));
            return;
        }

        PlayerData data = plugin.getPlayerManager().getPlayerData(target.getUniqueId());
        if (data != null) {
            data.setXp(0);
            data.setLevel(0);
            data.getQuestProgressMap().clear();
            sender.sendMessage(ColorUtil.colorize("&aReset all data for &f" + target.getName()));
        }
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ColorUtil.colorize("&8&m----------&r &a&lExoLevels &8&m----------"));
        sender.sendMessage(ColorUtil.colorize("&7/exolevels level [p] &8- &fCheck level"));
        sender.sendMessage(ColorUtil.colorize("&7/exolevels xp [p] &8- &fCheck XP"));
        sender.sendMessage(ColorUtil.colorize("&7/exolevels quests &8- &fOpen quests GUI"));
        // Admin lines appear only for senders holding exolevels.admin, the same permission the
        // handlers check.
        if (sender.hasPermission("exolevels.admin")) {
            sender.sendMessage(ColorUtil.colorize("&7/exolevels reload &8- &fReload configs"));
            sender.sendMessage(ColorUtil.colorize("&7/exolevels xp add/set/take <p> <amt>"));
            sender.sendMessage(ColorUtil.colorize("&7/exolevels reset <p> &8- &fWipe player data"));
        }
        sender.sendMessage(ColorUtil.colorize("&8&m------------------------------"));
    }

    /**
     * Returning null lets Bukkit suggest online player names, while an empty list suggests
     * nothing. Completion follows the argument layouts onCommand accepts and offers admin actions
     * and player names only to exolevels.admin holders.
     */
    @Nullable
    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label,
            @NotNull String[] args) {
        String cmd = label.toLowerCase();

        if (cmd.equals("level") || cmd.equals("lvl")) {
            if (args.length == 1 && sender.hasPermission("exolevels.admin")) {
                return null; // Suggest player names
            }
            return new ArrayList<>();
        }

        if (cmd.equals("xp")) {
            // First /xp argument: only admins get the add, set and take actions.
            if (args.length == 1) {
                List<String> options = new ArrayList<>();
                if (sender.hasPermission("exolevels.admin")) {
                    options.addAll(Arrays.asList("add", "set", "take"));
                    return options;
                }
                return new ArrayList<>();
            }
            // After an admin action on /xp, the second position takes a player name.
            if (args.length == 2 && sender.hasPermission("exolevels.admin") &&
                    (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("set") || args[0].equalsIgnoreCase("take"))) {
                return null; // player names
            }
            return new ArrayList<>();
        }

        // Subcommands are filtered by the typed prefix; e.g. "re" gives reload and reset for
        // admins and nothing for others.
        if (args.length == 1) {
            List<String> subs = new ArrayList<>(Arrays.asList("quests", "level", "xp"));
            if (sender.hasPermission("exolevels.admin")) {
                subs.addAll(Arrays.asList("reload", "reset"));
            }
            return subs.stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }

        // Second argument: actions after xp, or player names after level or reset for admins.
        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("xp")) {
                List<String> options = new ArrayList<>();
                if (sender.hasPermission("exolevels.admin")) {
                    options.addAll(Arrays.asList("add", "set", "take"));
                }
                return options.stream()
                        .filter(s -> s.startsWith(args[1].toLowerCase()))
                        .collect(Collectors.toList());
            }
            if ((args[0].equalsIgnoreCase("level") || args[0].equalsIgnoreCase("reset")) && sender.hasPermission("exolevels.admin")) {
                return null; // player names
            }
        }

        // In "/exolevels xp add <player>" the player name sits in the third position.
        if (args.length == 3 && args[0].equalsIgnoreCase("xp") && sender.hasPermission("exolevels.admin") &&
                (args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("set") || args[1].equalsIgnoreCase("take"))) {
            return null; // player names
        }

        return new ArrayList<>();
    }
}
