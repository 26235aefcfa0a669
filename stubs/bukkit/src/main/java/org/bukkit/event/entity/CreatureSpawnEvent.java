// Stand-in for the Bukkit API (no registry here serves it): a creature about to spawn, and why.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

/**
 * Carries no entity, unlike Bukkit's event.
 */
public class CreatureSpawnEvent extends Event {
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(SpawnReason spawnReason) {
        this.spawnReason = spawnReason;
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }

    public enum SpawnReason {
        NATURAL, EGG
    }
}
