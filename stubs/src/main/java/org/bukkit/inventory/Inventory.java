// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.inventory.meta.ItemMeta;

public class Inventory {
    private final Component title;
    private final ItemStack[] items;

    public Inventory(int size, Component title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    /** The title as the server reports an open view's title: legacy text with section-sign codes. */
    public String getTitle() {
        return LegacyComponentSerializer.legacySection().serialize(title);
    }

    /** The title, then a line per item: slot, material, name and lore. */
    public Component describe() {
        Component text = title;
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) continue;
            ItemMeta meta = items[slot].getItemMeta();
            text = text.append(Component.text("\n  [" + slot + "] " + items[slot].getType() + " "))
                    .append(meta.displayName() == null ? Component.empty() : meta.displayName());
            for (Component line : meta.lore()) {
                text = text.append(Component.text(" | ")).append(line);
            }
        }
        return text;
    }
}
