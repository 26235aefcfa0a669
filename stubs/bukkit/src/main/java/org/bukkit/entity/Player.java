// Stand-in for the Bukkit API (no registry here serves it): a player with the state the plug-in reads or changes.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity implements CommandSender {
    /** Permissions granted to this player. */
    public final Set<String> permissions = new HashSet<>();
    /** Every message this player received, in order. */
    public final List<String> messages = new ArrayList<>();
    private final String name;
    /**
     * Effects never expire here, unlike in Bukkit.
     */
    private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    /**
     * Always SURVIVAL: no setter, unlike Bukkit.
     */
    private final GameMode gameMode = GameMode.SURVIVAL;
    private ItemStack itemInHand;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only granted names count; Bukkit also applies operator status and plugin.yml defaults.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    /** Without force, an effect of a type the player already has is rejected. */
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (!force && effects.containsKey(effect.getType())) return false;
        effects.put(effect.getType(), effect);
        return true;
    }
}
