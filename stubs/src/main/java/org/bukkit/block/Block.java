// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
