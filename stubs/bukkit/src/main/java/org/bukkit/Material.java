// Stand-in for the Bukkit API (no registry here serves it).
package org.bukkit;

/**
 * Only two of Bukkit's materials.
 */
public enum Material {
    EGG, SNOW_BALL
}
