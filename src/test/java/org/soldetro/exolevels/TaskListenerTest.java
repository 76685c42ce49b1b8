/*
 * Tests the XP and quest progress that mining, placing, killing, walking and swimming give, by
 * firing events for a joined player and checking the action bar texts and the cached data. Moves
 * are fired and then applied by teleporting, and blocks set under the path let movement also count
 * toward block-based quests. Further tests cover kills with and without a player killer, worlds
 * that pay nothing, whole-metre movement with a carried remainder, and how the action bar adds up
 * gains.
 */
package org.soldetro.exolevels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.Test;

class TaskListenerTest extends ServerTest {

    /**
     * Teleports after firing, so the next move starts from this position.
     */
    private void move(Player player, double x, double y, double z) {
        Location to = new Location(player.getWorld(), x, y, z);
        fire(new PlayerMoveEvent(player, player.getLocation(), to));
        player.teleport(to);
    }

    @Test
    void actionsPayXpAndCountTowardQuests() throws Exception {
        Player steve = join("Steve", false);
        fire(new BlockBreakEvent(new Block(Material.DIAMOND_ORE), steve));
        // Diamond ore pays twice, 1 and then 20; the second bar shows the running sum of 21.
        assertEquals(List.of("action bar: +1 XP | ⛏ MINING", "action bar: +21 XP | ⛏ MINING"), received(steve));
        fire(new BlockBreakEvent(new Block(Material.OAK_LOG), steve));
        assertEquals(1, data(steve).getQuestProgress("lumberjack"));
        steve.getReceived().clear();

        fire(new BlockPlaceEvent(new Block(Material.OAK_PLANKS), steve));
        assertEquals(List.of("action bar: +0.5 XP | 🏗 PLACING"), received(steve));
        assertEquals(1, data(steve).getQuestProgress("builder"));

        fire(new EntityDeathEvent(LivingEntity.mob(EntityType.ZOMBIE, steve)));
        // A zombie pays 5 and then 3 more, and the bar shows 8.
        assertEquals(List.of("action bar: +5 XP | ⚔ KILLING", "action bar: +8 XP | ⚔ KILLING"), received(steve));
        assertEquals(1, data(steve).getQuestProgress("slayer"));

        server.getWorld("world").setType(0, 63, 3, Material.GRASS_BLOCK);
        move(steve, 0, 64, 3.5);
        // 3.5 metres count as 3 whole metres at 0.5 XP each, giving 1.5.
        assertEquals(List.of("action bar: +1.5 XP | 👟 TRAVELING"), received(steve));
        assertEquals(3, data(steve).getQuestProgress("walker"));
        assertEquals(3, data(steve).getQuestProgress("traveler"));
        // The grass block set at z 3 under the path gives gardener progress 1.
        assertEquals(1, data(steve).getQuestProgress("gardener"));

        steve.setSwimming(true);
        move(steve, 0, 64, 5.5);
        // With swimming set, the 2 metres from 3.5 to 5.5 pay 1 XP each as swimming.
        assertEquals(List.of("action bar: +2 XP | 🏊 SWIMMING"), received(steve));
        assertEquals(2, data(steve).getQuestProgress("swimmer"));
        // 22.5 is 21 from the ore, 1 from the log and 0.5 from the planks.
        assertEquals(22.5 + 8 + 1.5 + 2, data(steve).getXp());
    }

    @Test
    void killsPayOnlyWithAPlayerKillerAndPlayerVictimsSkipGenericXp() throws Exception {
        Player steve = join("Steve", false);
        Player alex = join("Alex", false);
        // A zombie with no killer pays nothing.
        fire(new EntityDeathEvent(LivingEntity.mob(EntityType.ZOMBIE, null)));
        alex.setKiller(steve);
        fire(new EntityDeathEvent(alex));
        // Killing the player Alex pays Steve 10 in total.
        assertEquals(10, data(steve).getXp());
        fire(new EntityDeathEvent(LivingEntity.mob(EntityType.COW, steve)));
        // A cow pays 5.
        assertEquals(15, data(steve).getXp());
    }

    @Test
    void worldsNotEnabledPayNothing() throws Exception {
        Player steve = join("Steve", false);
        // The creative world is not enabled, so nothing below pays.
        steve.teleport(new Location(server.getWorld("creative"), 0, 64, 0));
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        fire(new BlockPlaceEvent(new Block(Material.STONE), steve));
        fire(new EntityDeathEvent(LivingEntity.mob(EntityType.ZOMBIE, steve)));
        move(steve, 0, 64, 10);
        assertEquals(0, data(steve).getXp());
        // No quest gets an entry, not even a zero.
        assertTrue(data(steve).getQuestProgressMap().isEmpty());
    }

    @Test
    void movementPaysWholeMetresAndCarriesTheRemainder() throws Exception {
        Player steve = join("Steve", false);
        server.getWorld("world").setType(0, 63, 0, Material.GRASS_BLOCK);
        server.getWorld("world").setType(0, 63, 2, Material.GRASS_BLOCK);
        move(steve, 0, 64, 0.3);
        move(steve, 0, 64, 0.6);
        move(steve, 0, 64, 0.9);
        // Three moves of 0.3 add up to 0.9, which is less than one whole metre, so nothing is
        // counted yet.
        assertEquals(0, data(steve).getQuestProgress("walker"));
        assertEquals(0, data(steve).getQuestProgress("gardener"));
        move(steve, 0, 64, 2.2);
        // The carried 0.9 plus the 1.3 of this move make 2.2, so 2 whole metres count for 1 XP and
        // 0.2 is carried on.
        assertEquals(List.of("action bar: +1 XP | 👟 TRAVELING"), received(steve));
        assertEquals(2, data(steve).getQuestProgress("walker"));
        assertEquals(1, data(steve).getQuestProgress("gardener"));
    }

    @Test
    void actionBarSumsOneSourceAndRestartsOnAnother() throws Exception {
        Player steve = join("Steve", false);
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        fire(new BlockPlaceEvent(new Block(Material.STONE), steve));
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        // Mining bars add up (1, then 2), a place restarts at 0.5, and mining after it restarts at
        // 1.
        assertEquals(List.of("action bar: +1 XP | ⛏ MINING", "action bar: +2 XP | ⛏ MINING",
                "action bar: +0.5 XP | 🏗 PLACING", "action bar: +1 XP | ⛏ MINING"), received(steve));
        Thread.sleep(2100);
        fire(new BlockBreakEvent(new Block(Material.STONE), steve));
        // After 2.1 seconds without a gain, the next bar starts again at 1.
        assertEquals(List.of("action bar: +1 XP | ⛏ MINING"), received(steve));
    }
}
