/*
 * Adds three config-driven egg behaviours. When a player's egg hits another player, the two swap
 * positions if the shooter has the configured permission and is within the configured distance.
 * Right-click throws of an egg are held to a per-player cooldown. Creatures spawned by eggs can be
 * cancelled. Config paths, message keys, placeholders and the duration pattern all come from
 * stringTable, which is built at class load by initInts and then initStrings. onEggThrow both
 * writes Cooldown and reads it on later throws.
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
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class EggListener implements Listener
{
    /**
     * Supplies getConfig for paths, numbers and flags, and getMessages for the text sent to
     * players.
     */
    private Main plugin;
    // Strings decoded at class load, indexed through intConstants
    private static String[] stringTable;
    /**
     * Serves both as indices into stringTable and as parameters: the colour-code char, the
     * cooldown multiplier, the DES key length and the cipher mode.
     */
    private static int[] intConstants;
    /**
     * Maps each player name to the millisecond time of that player's last accepted throw. The
     * shown code only overwrites entries and never removes them.
     */
    private Map<String, Long> Cooldown = new HashMap<>();

    public EggListener(Main plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void onEggHit(EntityDamageByEntityEvent event)
    {
        // Acts only when an Egg whose shooter is a Player damages a Player; any other combination
        // leaves the event untouched.
        if (event.getDamager() instanceof Egg)
        {
            final Projectile egg = (Projectile) event.getDamager();
            if (egg.getShooter() instanceof Player)
            {
                if (event.getEntity() instanceof Player)
                {
                    Player shooter = (Player) egg.getShooter();
                    Location shooterLoc = shooter.getLocation();
                    Player entity = (Player) event.getEntity();
                    // The permission node itself is read from config, so the config decides which
                    // permission allows swapping.
                    if (shooter.hasPermission(plugin.getConfig().getString(EggListener.stringTable[intConstants[0]])))
                    {
                        final Location entityLoc = entity.getLocation();
                        // The distance is truncated to int before the comparison, so 5.9 blocks
                        // counts as 5 and passes a configured limit of 5.
                        int distance = (int) entityLoc.distance(shooterLoc);
                        if (distance <= plugin.getConfig().getInt(EggListener.stringTable[intConstants[1]]))
                        {
                            // shooterLoc was captured before this teleport, so the victim is sent
                            // to where the shooter stood, not to the shooter's new spot.
                            shooter.teleport(event.getEntity().getLocation());
                            entity.teleport(shooterLoc);
                            final String messageToEntity = plugin.getMessages().getString(EggListener.stringTable[intConstants[3]]);
                            // Colour codes are translated using the char in intConstants[2], and
                            // then the placeholder is replaced with the shooter's name.
                            final String entityColoured = ChatColor.translateAlternateColorCodes((char) intConstants[2], messageToEntity);
                            final String entityMessage = entityColoured.replace(EggListener.stringTable[intConstants[4]], shooter.getName());
                            entity.sendMessage(entityMessage);
                            final String messageToShooter = plugin.getMessages().getString(EggListener.stringTable[intConstants[5]]);
                            final String shooterColoured = ChatColor.translateAlternateColorCodes((char) intConstants[2], messageToShooter);
                            final String shooterMessage = shooterColoured.replace(EggListener.stringTable[intConstants[6]], entity.getName());
                            shooter.sendMessage(shooterMessage);
                        }
                        else
                        {
                            // Out of range, only the shooter is told, with the victim's name
                            // filled in, and nobody moves. Neither branch cancels the damage
                            // event.
                            final String messageOutOfRange = plugin.getMessages().getString(EggListener.stringTable[intConstants[7]]);
                            final String outOfRangeColoured = ChatColor.translateAlternateColorCodes((char) intConstants[2], messageOutOfRange);
                            final String outOfRangeMessage = outOfRangeColoured.replace(EggListener.stringTable[intConstants[8]], entity.getName());
                            shooter.sendMessage(outOfRangeMessage);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onEggThrow(PlayerInteractEvent event)
    {
        final Player player = event.getPlayer();
        // Every condition must hold: the feature flag is on, the player has the configured
        // permission, the action is a right-click on air or a block, the hand holds an egg, and
        // the player is in survival or adventure mode. Players in other modes are never put on
        // cooldown.
        if (plugin.getConfig().getBoolean(EggListener.stringTable[intConstants[9]]) && player.hasPermission(plugin.getConfig().getString(EggListener.stringTable[intConstants[10]])) && (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) && player.getItemInHand().getType() == Material.EGG && player.getItemInHand() != null && (player.getGameMode() == GameMode.SURVIVAL || player.getGameMode() == GameMode.ADVENTURE))
        {
            // A first throw has no entry and goes straight to recording the time.
            if (Cooldown.containsKey(player.getName()))
            {
                final int cooldownTime = plugin.getConfig().getInt(EggListener.stringTable[intConstants[11]]);
                // Remaining time is the last throw time plus cooldownTime × intConstants[12],
                // minus now. For example, if that product is 10000 and the last throw was 4000 ms
                // ago, timeLeft is 6000 and the throw is blocked. Once 10000 ms or more have
                // passed, it is allowed.
                final long timeLeft = Cooldown.get(player.getName()) + cooldownTime * intConstants[12] - System.currentTimeMillis();
                if (timeLeft > 0L)
                {
                    final String messageCooldown = plugin.getMessages().getString(EggListener.stringTable[intConstants[13]]);
                    final String messageColoured = ChatColor.translateAlternateColorCodes((char) intConstants[2], messageCooldown);
                    // DurationFormatUtils renders the remaining milliseconds with the pattern
                    // string from stringTable, and that text replaces the placeholder.
                    final String finalMessage = messageColoured.replace(EggListener.stringTable[intConstants[14]], DurationFormatUtils.formatDuration(timeLeft, EggListener.stringTable[intConstants[15]]));
                    player.sendMessage(finalMessage);
                    // intConstants[1] is 1, so the interaction is cancelled. The early return
                    // keeps the stored time unchanged, so the wait is still measured from the last
                    // accepted throw.
                    event.setCancelled(intConstants[1] != 0);
                    return;
                }
            }
            // Reached on a first throw or after the cooldown has expired; storing the current time
            // starts the next cooldown.
            Cooldown.put(player.getName(), System.currentTimeMillis());
        }
    }

    @EventHandler
    public boolean SpawnEntity(CreatureSpawnEvent e) {
        if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.EGG && plugin.getConfig().getBoolean(EggListener.stringTable[intConstants[16]])) {
            e.setCancelled(intConstants[1] != 0);
        }
        return intConstants[1] != 0;
    }

    /**
     * Writes fifteen slots of a table sized by intConstants[17]. The slots reached through
     * intConstants[2] and intConstants[12] are left unwritten; those entries serve as the colour
     * char and the cooldown multiplier.
     */
    private static void initStrings() {
        EggListener.stringTable = new String[EggListener.intConstants[17]];
        EggListener.stringTable[EggListener.intConstants[0]] = decryptAes("", "");
        EggListener.stringTable[EggListener.intConstants[1]] = decryptAes("", "");
        EggListener.stringTable[EggListener.intConstants[3]] = decryptDes("", "");
        EggListener.stringTable[EggListener.intConstants[4]] = decryptAes("", "");
        EggListener.stringTable[EggListener.intConstants[5]] = decryptAes("", "");
        EggListener.stringTable[EggListener.intConstants[6]] = decryptDes("", "");
        EggListener.stringTable[EggListener.intConstants[7]] = xorDecode("", "");
        EggListener.stringTable[EggListener.intConstants[8]] = decryptAes("", "");
        EggListener.stringTable[EggListener.intConstants[9]] = xorDecode("", "");
        EggListener.stringTable[EggListener.intConstants[10]] = xorDecode("", "");
        EggListener.stringTable[EggListener.intConstants[11]] = decryptDes("", "");
        EggListener.stringTable[EggListener.intConstants[13]] = xorDecode("", "");
        EggListener.stringTable[EggListener.intConstants[14]] = decryptAes("", "");
        EggListener.stringTable[EggListener.intConstants[15]] = decryptAes("", "");
        EggListener.stringTable[EggListener.intConstants[16]] = decryptDes("", "");
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // The DES key is the digest cut to intConstants[9] bytes. That entry also indexes the
            // throw-feature flag in onEggThrow, so changing it affects both. The cipher runs in
            // mode intConstants[3].
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), EggListener.intConstants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(EggListener.intConstants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same scheme as elsewhere: Base64-decode to UTF-8, then XOR each char with the key char at
     * the running index modulo the key length.
     */
    private static String xorDecode(String input, final String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int i = EggListener.intConstants[0];
        for (final char c : input.toCharArray()) {
            sb.append((char)(c ^ charArray[i % charArray.length]));
            i++;
        }
        return String.valueOf(sb);
    }

    /**
     * Eighteen entries. Entries 1, 3 and 4 are 1, 2 and 3, taken from space-string lengths.
     * Because entries double as indices and parameters, renumbering one changes every place that
     * reads it.
     */
    private static void initInts() {
        (EggListener.intConstants = new int[18])[0] = (56 + 148 - 77 + 43 ^ 94 + 33 - 48 + 66) & (0x11 ^ 0x15 ^ (0x82 ^ 0xBD) ^ -" ".length());
        EggListener.intConstants[1] = " ".length();
        EggListener.intConstants[2] = (0x3E ^ 0x18);
        EggListener.intConstants[3] = "  ".length();
        EggListener.intConstants[4] = "   ".length();
        EggListener.intConstants[5] = (0x8B ^ 0x8F);
        EggListener.intConstants[6] = (0x7F ^ 0x2A ^ (0x78 ^ 0x28));
        EggListener.intConstants[7] = (0x31 ^ 0x37);
        EggListener.intConstants[8] = (0x79 ^ 0x7E);
        EggListener.intConstants[9] = (0x3E ^ 0x36);
        EggListener.intConstants[10] = (0x29 ^ 0x20);
        EggListener.intConstants[11] = (0x4E ^ 0x44);
        EggListener.intConstants[12] = (~0x2811 & 0x2BF9);
        EggListener.intConstants[13] = (152 + 98 - 202 + 128 ^ 71 + 26 - 96 + 186);
        EggListener.intConstants[14] = (0xBE ^ 0xB2);
        EggListener.intConstants[15] = (0xBD ^ 0xB0);
        EggListener.intConstants[16] = (0xEF ^ 0xAC ^ (0x1C ^ 0x51));
        EggListener.intConstants[17] = (0xA5 ^ 0xAA);
    }

    /**
     * Keys the cipher with the full digest of password, Base64-decodes input, decrypts in mode
     * intConstants[3] (2, Cipher.DECRYPT_MODE) and returns UTF-8 text. On any failure it prints
     * the stack trace and returns null.
     */
    private static String decryptAes(String input, final String password) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("");
            final SecretKeySpec key = new SecretKeySpec(instance.digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance2 = Cipher.getInstance("");
            instance2.init(EggListener.intConstants[3], key);
            return new String(instance2.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        // initInts must come first, because initStrings sizes and indexes stringTable through
        // intConstants. The event handlers assume both have already run.
        initInts();
        initStrings();
    }
}
