/*
 * Tests level-ups and quest completion by adding XP or firing moves and checking the level, XP,
 * quest progress and the exact sequence of action bar, sound, chat and title entries the player
 * receives.
 */
package org.soldetro.exolevels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.Test;

class LevelAndQuestTest extends ServerTest {

    @Test
    void oneGainRaisesSeveralLevelsWithSoundAndColouredMessages() throws Exception {
        Player steve = join("Steve", false);
        // 300 XP from 0 passes two thresholds in one call, giving one sound and four chat lines
        // per level.
        plugin.getPlayerManager().addXp(steve, 300, "Admin");
        assertEquals(2, data(steve).getLevel());
        assertEquals(List.of("action bar: +300 XP | 🛠 ADMIN",
                "sound: ENTITY_PLAYER_LEVELUP", "chat: ------------------------------------", "chat:        ✨ LEVEL UP! ✨",
                "chat:    You reached Level 1 ⭐", "chat: ------------------------------------",
                "sound: ENTITY_PLAYER_LEVELUP", "chat: ------------------------------------", "chat:        ✨ LEVEL UP! ✨",
                "chat:    You reached Level 2 ⭐", "chat: ------------------------------------"), steve.receivedText());
        // Index 3 is the first LEVEL UP line; serializing it back with & codes checks its colour
        // and bold formatting.
        assertEquals("chat: &f       &a&l✨ LEVEL UP! ✨", LegacyComponentSerializer.legacyAmpersand().serialize(steve.getReceived().get(3)));
    }

    @Test
    void levelsStopAtTheLastConfiguredOne() throws Exception {
        Player steve = join("Steve", false);
        plugin.getPlayerManager().addXp(steve, 1_000_000, "Admin");
        assertEquals(10, data(steve).getLevel());
        // The last configured level is 10, and the XP needed shows as MAX.
        assertEquals(List.of("chat: 📊 Steve's XP: ⚡ 1000000 / MAX"), type(steve, "/xp"));
    }

    @Test
    void questCompletesOnceWithCappedProgressRewardSoundAndTitle() throws Exception {
        Player steve = join("Steve", false);
        // From 98, a 5 metre move would reach 103, but progress stops at the target of 100.
        data(steve).setQuestProgress("walker", 98);
        Location to = new Location(steve.getWorld(), 0, 64, 5);
        fire(new PlayerMoveEvent(steve, steve.getLocation(), to));
        steve.teleport(to);
        assertEquals(100, data(steve).getQuestProgress("walker"));
        // 5 metres of walking pay 2.5 and the quest reward adds 40.
        assertEquals(2.5 + 40, data(steve).getXp());
        List<String> received = received(steve);
        assertTrue(received.containsAll(List.of("action bar: +40 XP | 🏆 QUEST", "sound: UI_TOAST_CHALLENGE_COMPLETE",
                "title: ✔ Quest Completed / Walker +40 XP")), received.toString());

        // Another 5 metres pays movement XP only: the finished quest gives no second reward.
        fire(new PlayerMoveEvent(steve, steve.getLocation(), new Location(steve.getWorld(), 0, 64, 10)));
        assertEquals(100, data(steve).getQuestProgress("walker"));
        assertEquals(List.of("action bar: +2.5 XP | 👟 TRAVELING"), received(steve));
    }
}
