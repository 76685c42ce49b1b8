// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/** A player; the same name always has the same UUID, so data found by UUID survives a rejoin. */
public class Player extends CommandSender implements LivingEntity {
    private final UUID uuid;
    private Location location;
    private boolean swimming;
    private Player killer;
    private Inventory openInventory;

    public Player(String name, boolean op, Location location) {
        super(name, op);
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public UUID getUniqueId() { return uuid; }
    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location.clone(); }
    public void teleport(Location location) { this.location = location.clone(); }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public EntityType getType() { return EntityType.PLAYER; }
    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }
    /**
     * Null before any openInventory call; Bukkit returns an InventoryView instead.
     */
    public Inventory getOpenInventory() { return openInventory; }

    /**
     * Always 1.62 up; Bukkit's eye height changes with pose, such as sneaking or swimming.
     */
    public Location getEyeLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY() + 1.62, location.getZ());
    }

    public void sendActionBar(Component message) {
        record("action bar", message);
    }

    public void showTitle(Title title) {
        record("title", title.title().append(Component.text(" / ")).append(title.subtitle()));
    }

    /**
     * Records the sound's name only, ignoring location, volume and pitch.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        record("sound", Component.text(sound.name()));
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        record("inventory", inventory.describe());
    }
}
