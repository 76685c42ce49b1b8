// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, SAND, COAL_ORE, IRON_ORE, DIAMOND_ORE, OAK_LOG, OAK_PLANKS, WATER,
    PAPER, IRON_SWORD, LEATHER_BOOTS, COMPASS, WATER_BUCKET;

    /** The material with this name, case and a "minecraft:" prefix ignored; null when none has it. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
