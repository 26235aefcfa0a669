// Stand-in for the Bukkit API (no registry here serves it).
package org.bukkit.event.block;

/**
 * Lacks Bukkit's left-click and PHYSICAL actions.
 */
public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
