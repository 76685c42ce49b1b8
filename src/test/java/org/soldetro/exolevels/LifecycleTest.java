/*
 * Tests plugin start, restart and stop: the bundled files and the database appear in the data
 * folder, commands are registered, edited files survive a restart, the plugin runs without
 * PlaceholderAPI, and player data is kept across quit, rejoin and restart.
 */
package org.soldetro.exolevels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.jupiter.api.Test;
import org.soldetro.exolevels.model.PlayerData;

class LifecycleTest extends ServerTest {

    @Test
    void startWritesBundledFilesRegistersCommandsAndKeepsEdits() throws Exception {
        for (String file : List.of("config.yml", "tasks.yml", "levels.yml", "quests.yml", "database.db")) {
            assertTrue(Files.exists(dataFile(file)), file);
        }
        for (String label : List.of("exolevels", "quests", "level", "lvl", "xp")) {
            assertNotNull(server.getCommand(label).getExecutor(), label);
        }
        // The edited levels.yml must neither be overwritten by the restart nor ignored when it is
        // read.
        edit("levels.yml", "1: 100", "1: 40");
        restart();
        assertTrue(Files.readString(dataFile("levels.yml")).contains("1: 40"));
        assertEquals(40, plugin.getConfigManager().getXpForLevel(1));
    }

    @Test
    void startsWithoutPlaceholderApi() throws Exception {
        // Replaces the server started before the test with one that has no PlaceholderAPI loaded.
        stop();
        start(false);
        Player steve = join("Steve", false);
        assertEquals(List.of("chat: ✨ Steve's Level: ⭐ 0"), type(steve, "/level"));
    }

    @Test
    void playerDataSurvivesRejoinAndRestart() throws Exception {
        Player steve = join("Steve", false);
        assertEquals(0, data(steve).getXp());
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        // Quitting saves the data, and the rejoin loads it back from the database.
        server.quit("Steve");
        steve = join("Steve", false);
        assertEquals(1, data(steve).getXp());
        assertEquals(1, data(steve).getQuestProgress("miner"));

        // Only the cached object changes; the restart must save it on stop for the value to come
        // back.
        data(steve).setLevel(3);
        restart();
        steve = join("Steve", false);
        assertEquals(3, data(steve).getLevel());
        assertEquals(1, data(steve).getQuestProgress("miner"));
    }

    @Test
    void resetProgressStaysClearedAndSaveAllSavesCachedPlayers() throws Exception {
        Player steve = join("Steve", false);
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        server.quit("Steve");
        steve = join("Steve", false);
        type(server.getConsole(), "/exolevels reset Steve");
        data(steve).setXp(7);
        plugin.getPlayerManager().saveAll();

        // get blocks until the load finishes on the database thread and returns what the database
        // now holds.
        PlayerData stored = plugin.getDatabaseManager().loadPlayerData(steve.getUniqueId()).get();
        assertEquals(7, stored.getXp());
        // The miner row saved on quit is gone after the reset and the save.
        assertTrue(stored.getQuestProgressMap().isEmpty());
    }
}
