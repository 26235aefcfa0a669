// Stand-in for the Bukkit API (no registry here serves it): what the plugin manager delivers, with the
// cancelled flag that the listeners set.
package org.bukkit.event;

/**
 * All events cancellable here, unlike Bukkit.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
