// Stand-in for the Bukkit API (no registry here serves it): an effect of a type, for a time, at a strength.
package org.bukkit.potion;

/**
 * Duration and amplifier have no getters, unlike Bukkit.
 */
public class PotionEffect {
    private final PotionEffectType type;
    private final int duration;
    private final int amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public PotionEffectType getType() {
        return type;
    }
}
