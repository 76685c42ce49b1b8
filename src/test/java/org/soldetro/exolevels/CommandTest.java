/*
 * Tests the plugin's commands, tab completion and placeholders by typing command lines as players
 * or the console and comparing what each sender receives. Each test joins players through the
 * shared harness, sometimes fires block events first to create progress, and then checks messages,
 * the opened inventory, click cancellation and the cached player data. Op players act as admins
 * and the console is used for admin commands and player-only refusals. Reload is tested by editing
 * the copied config files in the server folder before typing the reload command.
 */
package org.soldetro.exolevels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void questsOpensTheLockedGuiForPlayersOnly() throws Exception {
        Player steve = join("Steve", false);
        // One stone break gives the miner quest progress 1, which the GUI line below shows as
        // 1/10.
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        for (String command : List.of("/quests", "/exolevels quests")) {
            // The first received entry is the rendered inventory: a title line and then its
            // content lines.
            String gui = type(steve, command).get(0);
            assertTrue(gui.startsWith("inventory: Quests\n"), gui);
            // Eight content lines after the title line.
            assertEquals(8, gui.lines().count() - 1);
            assertTrue(gui.contains("STONE Miner | Mine 10 stone | Progress: 1/10 | Reward: 50 XP |  | Task: MINE"), gui);
            assertEquals(27, steve.getOpenInventory().getSize());
            // fire returns the event, so this reads whether a listener cancelled the click in the
            // quests GUI.
            assertTrue(fire(new InventoryClickEvent(steve, steve.getOpenInventory(), 0)).isCancelled());
            // Both labels refuse the console.
            assertEquals(List.of("chat: Players only."), type(server.getConsole(), command));
        }
        var chest = Bukkit.createInventory(null, 9, Component.text("Chest"));
        // A click in an inventory other than the quests GUI is not cancelled.
        assertFalse(fire(new InventoryClickEvent(steve, chest, 0)).isCancelled());
    }

    @Test
    void levelAndXpShowOwnAndOthersFigures() throws Exception {
        Player steve = join("Steve", false);
        Player admin = join("Admin", true);
        // 42.5 prints as is, while the 100 needed for level 1 prints without a decimal point.
        data(steve).setXp(42.5);
        assertEquals(List.of("chat: ✨ Steve's Level: ⭐ 0"), type(steve, "/level"));
        assertEquals(List.of("chat: ✨ Steve's Level: ⭐ 0"), type(steve, "/lvl"));
        assertEquals(List.of("chat: ✨ Steve's Level: ⭐ 0"), type(admin, "/exolevels level Steve"));
        assertEquals(List.of("chat: 📊 Steve's XP: ⚡ 42.5 / 100"), type(steve, "/xp"));
        // The lowercase name still finds Steve.
        assertEquals(List.of("chat: 📊 Steve's XP: ⚡ 42.5 / 100"), type(admin, "/exolevels xp steve"));
        // With no player argument the sender's own figures are shown.
        assertEquals(List.of("chat: 📊 Admin's XP: ⚡ 0 / 100"), type(admin, "/exolevels xp"));

        assertEquals(List.of("chat: No permission to check other players' level."), type(steve, "/level Admin"));
        assertEquals(List.of("chat: No permission to check other players' XP."), type(steve, "/exolevels xp Admin"));
        assertEquals(List.of("chat: Player not found."), type(admin, "/lvl Nobody"));
        // The console has no figures of its own, so without a player it gets the usage line.
        assertEquals(List.of("chat: Usage: /xp <player>"), type(server.getConsole(), "/xp"));
        assertEquals(List.of("chat: Usage: /exolevels level <player>"), type(server.getConsole(), "/exolevels level"));
    }

    @Test
    void adminXpAddsSetsAndTakes() throws Exception {
        Player steve = join("Steve", false);
        CommandSender console = server.getConsole();
        // 150 XP from 0 passes the 100 needed for level 1.
        assertEquals(List.of("chat: Added 150 XP to Steve"), type(console, "/xp add Steve 150"));
        assertEquals(1, data(steve).getLevel());
        assertEquals(List.of("chat: Took 50.5 XP from Steve"), type(console, "/exolevels xp take Steve 50.5"));
        // 150 minus 50.5 leaves 99.5.
        assertEquals(99.5, data(steve).getXp());
        assertEquals(List.of("chat: Set XP for Steve to 7"), type(console, "/xp set Steve 7"));
        assertEquals(7, data(steve).getXp());
        type(console, "/xp take Steve 100");
        // Taking 100 from 7 stops at 0 instead of going to -93.
        assertEquals(0, data(steve).getXp());

        assertEquals(List.of("chat: No permission."), type(steve, "/xp add Steve 5"));
        assertEquals(List.of("chat: Usage: /exolevels xp <add|set|take> <player> <amount>"), type(console, "/xp add Steve"));
        assertEquals(List.of("chat: Invalid amount."), type(console, "/exolevels xp set Steve lots"));
        assertEquals(List.of("chat: Player not found."), type(console, "/xp add Nobody 5"));
    }

    @Test
    void resetReloadAndHelp() throws Exception {
        Player steve = join("Steve", false);
        data(steve).setXp(500);
        data(steve).setLevel(3);
        assertEquals(List.of("chat: No permission."), type(steve, "/exolevels reset Steve"));
        assertEquals(List.of("chat: Usage: /exolevels reset <player>"), type(server.getConsole(), "/exolevels reset"));
        // Reset zeroes both the XP and the level set above.
        assertEquals(List.of("chat: Reset all data for Steve"), type(server.getConsole(), "/exolevels reset Steve"));
        assertEquals(0, data(steve).getXp());
        assertEquals(0, data(steve).getLevel());

        // Mining now pays 7 instead of 1 once the file is reloaded.
        edit("tasks.yml", "mine_blocks:\n    enabled: true\n    xp: 1", "mine_blocks:\n    enabled: true\n    xp: 7");
        edit("quests.yml", "&a&lQuests", "&6Tasks");
        // Adds a quest entry with only a material; the GUI still opens and cancels clicks after
        // reload.
        edit("quests.yml", "  page1:\n", "  page1:\n    notask:\n      material: STONE\n");
        assertEquals(List.of("chat: No permission."), type(steve, "/exolevels reload"));
        assertEquals(List.of("chat: Configuration reloaded!"), type(server.getConsole(), "/exolevels reload"));
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        assertEquals(7, data(steve).getXp());
        // Progress is 1 because the reset above cleared it before this break.
        assertEquals(1, data(steve).getQuestProgress("miner"));
        assertTrue(type(steve, "/quests").get(0).startsWith("inventory: Tasks\n"));
        assertTrue(fire(new InventoryClickEvent(steve, steve.getOpenInventory(), 0)).isCancelled());

        // A plain player gets five help lines; the console gets eight for an unknown subcommand.
        assertEquals(5, type(steve, "/exolevels").size());
        assertEquals(8, type(server.getConsole(), "/exolevels what").size());
    }

    @Test
    void tabCompletion() throws Exception {
        Player steve = join("Steve", false);
        Player admin = join("Admin", true);
        assertEquals(List.of("quests", "level", "xp"), server.tabComplete(steve, "/exolevels "));
        // Op players also get admin subcommands, filtered here by the prefix "re".
        assertEquals(List.of("reload", "reset"), server.tabComplete(admin, "/exolevels re"));
        assertEquals(List.of("add", "set", "take"), server.tabComplete(admin, "/exolevels xp "));
        assertEquals(List.of("Steve"), server.tabComplete(admin, "/exolevels xp add St"));
        assertEquals(List.of("Steve", "Admin"), server.tabComplete(admin, "/lvl "));
        // A non-op player gets no names to complete.
        assertEquals(List.of(), server.tabComplete(steve, "/lvl "));
        assertEquals(List.of("add", "set", "take"), server.tabComplete(admin, "/xp "));
        assertEquals(List.of("Admin"), server.tabComplete(admin, "/xp take A"));
        assertEquals(List.of(), server.tabComplete(steve, "/xp "));
    }

    @Test
    void placeholdersShowLevelXpAndXpNeeded() throws Exception {
        Player steve = join("Steve", false);
        String text = "Level %exolevels_level% (%exolevels_xp%/%exolevels_xp_needed%) %exolevels_other%";
        // The unknown placeholder is left as typed, and level 0 needs 100.
        assertEquals("Level 0 (0/100) %exolevels_other%", PlaceholderAPI.setPlaceholders(steve, text));
        fire(new BlockBreakEvent(new Block(Material.DIAMOND_ORE), steve));
        plugin.getPlayerManager().addXp(steve, 229.5, "Admin");
        // The ore pays 1 and 20, so 21 plus 229.5 gives 250.5, which reaches level 2; level 3
        // needs 500.
        assertEquals("Level 2 (250.5/500) %exolevels_other%", PlaceholderAPI.setPlaceholders(steve, text));
        plugin.getPlayerManager().addXp(steve, 10000, "Admin");
        assertEquals("Level 10 (10250.5/MAX) %exolevels_other%", PlaceholderAPI.setPlaceholders(steve, text));
        server.quit("Steve");
        // After quit the data is uncached, so every placeholder is left as typed.
        assertEquals(text, PlaceholderAPI.setPlaceholders(steve, text));
    }
}
