package org.soldetro.exolevels.model;

public enum TaskType {
    MINE,
    BREAK,
    PLACE,
    KILL,
    WALK,       // Distance walked
    TRAVEL,     // Distance traveled
    WALK_ON_BLOCK, // Material specific block walked on
    SWIM        // Distance swam
}
