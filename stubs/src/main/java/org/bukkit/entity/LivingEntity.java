// Stand-in for the Paper server API, used to build and run the plugin here; a real server supplies the real one.
package org.bukkit.entity;

public interface LivingEntity {
    EntityType getType();

    Player getKiller();

    /** A mob of this type, killed by the given player (or by none). */
    static LivingEntity mob(EntityType type, Player killer) {
        return new LivingEntity() {
            public EntityType getType() { return type; }
            public Player getKiller() { return killer; }
        };
    }
}
