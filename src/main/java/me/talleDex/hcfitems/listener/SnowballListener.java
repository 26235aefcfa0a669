/*
 * Registers Bukkit event handlers that give snowballs configurable behaviour: a per-player throw
 * cooldown, a fixed damage value, hit messages and potion effects on the struck player, plus a
 * chat filter. Every config key, comparison value, placeholder, separator and chat text comes from
 * a static string table, filled once at class load by three decoding helpers (AES, XOR and DES)
 * that each Base64-decode their input first. The throw handler and the two damage handlers share
 * the plugin's config and messages.
 */
package me.talleDex.hcfitems.listener;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.talleDex.hcfitems.Main;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class SnowballListener implements Listener {
    
   /**
    * Hashes the secret with the named digest and uses the full digest as the key. Any failure
    * prints the stack trace and returns null rather than throwing, so a table entry can end up
    * null.
    */
   private static String decryptAes(String string, String secret) {
      try {
         SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(Cipher.DECRYPT_MODE, key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String decryptXor(String string, String secret) {
      // Base64-decodes first, then XORs each character with the secret's characters in turn.
      string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] key = secret.toCharArray();
      int i = 0;

      for (char c : string.toCharArray()) {
         // The key repeats cyclically: with a 3-character secret, the fifth character (i = 4) uses
         // key[4 % 3] = key[1].
         result.append((char)(c ^ key[i % key.length]));
         i++;
      }

      return String.valueOf(result);
   }

   private static String decryptDes(String string, String secret) {
      try {
         // DES takes an 8-byte key, so only the first 8 bytes of the digest are kept.
         SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), 8), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         cipher.init(Cipher.DECRYPT_MODE, key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public SnowballListener(Main plugin) {
        this.plugin = plugin;
    }
    
    private Main plugin;
    /**
     * Maps a player name to the time of their last allowed throw in epoch milliseconds. Entries
     * are only ever overwritten, never removed.
     */
    private Map<String, Long> Cooldown = new HashMap<>();
    /**
     * Instance fields rather than locals, so they are overwritten on every effect of every hit.
     */
    int dur;
    int amp;

    
    @EventHandler
    public void onSnowballThrow(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        
        // Nothing below runs unless a config value equals the expected switch value, so no
        // cooldown is recorded while the switch is off.
        if(plugin.getConfig().getString(stringArray[6]).equals(stringArray[7])) {
            if(!player.hasPermission(plugin.getConfig().getString(stringArray[8]))) return;
            if(event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
            if(player.getItemInHand() == null) return;
            if(player.getItemInHand().getType() != Material.SNOW_BALL) return;
            if(player.getGameMode() != GameMode.SURVIVAL && player.getGameMode() != GameMode.ADVENTURE) return;
            
            if (Cooldown.containsKey(player.getName())){
                int cooldownDuration = plugin.getConfig().getInt(stringArray[9]); //Seconds
                // Example: a 15-second cooldown, last throw at 100000 ms, now 110000 ms gives
                // 100000 + 15000 - 110000 = 5000 ms left, so the throw is cancelled.
                long timeLeft = Cooldown.get(player.getName()) + cooldownDuration * 1000 - System.currentTimeMillis();
            if (timeLeft > 0) {    
                // The remaining time is formatted with a pattern from the table and substituted
                // for a placeholder in the configured message.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessages().getString(stringArray[10])).replace(stringArray[11], DurationFormatUtils.formatDuration(timeLeft, stringArray[12])));
            event.setCancelled(true);
                return; 
            }
            }
            // Reached only when no cooldown is active, so a refused attempt does not extend the
            // wait.
            Cooldown.put(player.getName(), System.currentTimeMillis());
        }
    }
    /**
     * Replaces the event's damage with a configured fixed value, but only for player-shot
     * snowballs whose shooter holds the permission and only while the config switch matches.
     */
    @EventHandler
    public void onSnowballDamage(EntityDamageByEntityEvent e) {
        if(e.getDamager() instanceof Snowball) {
            Projectile proj = (Projectile) e.getDamager();
            if(!(proj.getShooter() instanceof Player)) return;
            Player damager = (Player) proj.getShooter();
         if(!damager.hasPermission(plugin.getConfig().getString(stringArray[13]))) return;
         if(plugin.getConfig().getString(stringArray[14])
          .equals(stringArray[15])){
       e.setDamage(plugin.getConfig().getDouble(stringArray[16]));
       }
      }
   }

    /**
     * Listens to the same event as onSnowballDamage, but only acts when the target is also a
     * player. It messages both players and applies every configured effect.
     */
    @EventHandler
    public void onSnowballHit(EntityDamageByEntityEvent e) {
        if(e.getDamager() instanceof Snowball) {
         Projectile proj = (Projectile) e.getDamager();
            if(!(proj.getShooter()instanceof Player)) return;
            if(e.getEntity() instanceof Player) {
                Player hitPlayer = (Player) e.getEntity();
                Player damager = (Player) proj.getShooter();
                if(!damager.hasPermission(plugin.getConfig().getString(stringArray[0]))) return;
                damager.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessages().getString(stringArray[1])).replace(stringArray[2], hitPlayer.getName()));
                hitPlayer.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getMessages().getString(stringArray[3]))
                		.replace(stringArray[4], damager.getName()));
                for (String effect : plugin.effects) {
                // Each entry must split into exactly three parts (effect name, duration in ticks,
                // amplifier). Entries with another part count or an unknown effect name are
                // skipped silently.
                String[] split = effect.split(stringArray[5]);
                if (split.length == 3 && PotionEffectType.getByName(split[0].toUpperCase()) != null) {
                    PotionEffectType type = PotionEffectType.getByName(split[0].toUpperCase());
                    try {
                        dur = Math.min(Integer.parseInt(split[1]), Integer.MAX_VALUE);
                    } catch (NumberFormatException ex) {
                        // A duration that does not parse becomes Integer.MAX_VALUE.
                        dur = Integer.MAX_VALUE;
                    }
                    try {
                        // Amplifiers above 255 are capped, so "300" becomes 255. An unparsable
                        // amplifier also becomes 255.
                        amp = Math.min(Integer.parseInt(split[2]), 255);
                    } catch (NumberFormatException ex2) {
                        amp = 255;
                    }
                    if (!hitPlayer.hasPotionEffect(type)) {
                        hitPlayer.addPotionEffect(new PotionEffect(type, dur, amp));
                    } else if (hitPlayer.hasPotionEffect(type)) {
                        // If the effect is already present, the force flag replaces it with the
                        // new duration and amplifier.
                        hitPlayer.addPotionEffect(new PotionEffect(type, dur, amp), true);
                    }
             }
       }
           }
       }
   }
    /**
     * Runs on the asynchronous chat thread. A message containing any of three table strings is
     * cancelled, and the sender gets five fixed lines instead.
     */
    @EventHandler
    public void onSpeak(AsyncPlayerChatEvent e) {
        if(e.getMessage().contains(stringArray[17])
         || e.getMessage().contains(stringArray[18])
          || e.getMessage().contains(stringArray[19])) {
            e.setCancelled(true);
            Player player = e.getPlayer();
            player.sendMessage(stringArray[20]);
            player.sendMessage(stringArray[21]);
            player.sendMessage(stringArray[22]);
            player.sendMessage(stringArray[23]);
            player.sendMessage(stringArray[24]);
        }
   }
    
    // Decoded once when the class is loaded
    private static void initStrArr() {
        // The indices are fixed and are used directly by the handlers above, so reordering or
        // resizing this table changes which key or text each handler reads.
        stringArray = new String[25];
        stringArray[0] = decryptAes("", "");
        stringArray[1] = decryptXor("", "");
        stringArray[2] = decryptXor("", "");
        stringArray[3] = decryptAes("", "");
        stringArray[4] = decryptXor("", "");
        stringArray[5] = decryptDes("", "");
        stringArray[6] = decryptDes("", "");
        stringArray[7] = decryptDes("", "");
        stringArray[8] = decryptDes("", "");
        stringArray[9] = decryptAes("", "");
        stringArray[10] = decryptAes("", "");
        stringArray[11] = decryptAes("", "");
        stringArray[12] = decryptXor("", "");
        stringArray[13] = decryptDes("", "");
        stringArray[14] = decryptDes("", "");
        stringArray[15] = decryptAes("", "");
        stringArray[16] = decryptAes("", "");
        stringArray[17] = decryptXor("", "");
        stringArray[18] = decryptXor("", "");
        stringArray[19] = decryptDes("", "");
        stringArray[20] = decryptDes("", "");
        stringArray[21] = decryptXor("", "");
        stringArray[22] = decryptXor("", "");
        stringArray[23] = decryptAes("", "");
        stringArray[24] = decryptDes("", "");
    }

    private static String[] stringArray;
    static {initStrArr();
    }
 
}
