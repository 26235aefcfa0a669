// Stand-in for the Bukkit API (no registry here serves it): a plain entity with its place.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {
    private Location location;

    public Entity(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Always succeeds; Bukkit's can return false.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }
}
