/*
 * Runs the plugin's command, which has two branches. With no arguments and the first permission,
 * it sends four help lines. With one argument matching a stored keyword, it reloads the plugin
 * config for senders holding either of two permissions, and sends a refusal line to everyone else.
 * Every permission node, message and keyword is read from stringTable, which the static
 * initializer fills once at class load. It does this by building intConstants with initInts and
 * then decoding each entry through xorDecode, decryptDes or decryptAes.
 */
package me.talleDex.hcfitems.command;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import me.talleDex.hcfitems.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class HCFitemsCommand implements CommandExecutor
{
    /**
     * Index and parameter table shared by every method: it supplies array slots, the stringTable
     * size, the cipher mode, the key length and the booleans that onCommand returns.
     */
    private static int[] intConstants;
    // Strings decoded at class load, indexed through intConstants
    private static String[] stringTable;

    /**
     * Kept only so the reload branch can call reloadConfig on it.
     */
    private Main plugin;

    public HCFitemsCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        // Help needs both an empty argument list and the permission. A sender with no arguments
        // who lacks it falls through to the final return, because the next test needs exactly one
        // argument.
        if (args.length == 0 && sender.hasPermission(HCFitemsCommand.stringTable[intConstants[0]]))
        {
            sender.sendMessage(HCFitemsCommand.stringTable[intConstants[1]]);
            sender.sendMessage(HCFitemsCommand.stringTable[intConstants[2]]);
            sender.sendMessage(HCFitemsCommand.stringTable[intConstants[3]]);
            sender.sendMessage(HCFitemsCommand.stringTable[intConstants[4]]);
            // intConstants[1] is the length of a one-space string, 1, so this returns true for a
            // handled command.
            return intConstants[1] != 0;
        }
        // Exactly one argument, compared case-insensitively with the keyword in stringTable. Any
        // other count or word reaches the last return.
        if (args.length == intConstants[1] && args[intConstants[0]].equalsIgnoreCase(HCFitemsCommand.stringTable[intConstants[5]]))
        {
            // The non-short-circuit | always evaluates both hasPermission calls; the outcome
            // matches ||.
            if (sender.hasPermission(HCFitemsCommand.stringTable[intConstants[6]]) | sender.hasPermission(HCFitemsCommand.stringTable[intConstants[7]]))
            {
                this.plugin.reloadConfig();
                sender.sendMessage(HCFitemsCommand.stringTable[intConstants[8]]);
            }
            else
            {
                sender.sendMessage(HCFitemsCommand.stringTable[intConstants[9]]);
            }
            return intConstants[1] != 0;
        }
        // Unmatched input returns whatever boolean intConstants[0] != 0 yields. When that is
        // false, Bukkit shows the command's usage text.
        return intConstants[0] != 0;
    }

    /**
     * Hashes password with the named digest and uses the whole digest as the key. It then
     * Base64-decodes input, runs the cipher in mode intConstants[2] (2, the value of
     * Cipher.DECRYPT_MODE) and returns the result as UTF-8 text.
     */
    private static String decryptAes(String input, final String password) {
        try {
            final MessageDigest instance = MessageDigest.getInstance("");
            final SecretKeySpec key = new SecretKeySpec(instance.digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance2 = Cipher.getInstance("");
            instance2.init(HCFitemsCommand.intConstants[2], key);
            return new String(instance2.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes input into a UTF-8 string, then XORs each char with a key char. The key index
     * starts at intConstants[0], rises by one per char and wraps with the modulo, so a 3-char key
     * repeats across the text.
     */
    private static String xorDecode(String input, final String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int i = HCFitemsCommand.intConstants[0];
        for (final char c : input.toCharArray()) {
            sb.append((char)(c ^ charArray[i % charArray.length]));
            i++;
        }
        return String.valueOf(sb);
    }

    /**
     * Entries 1 to 3 are the lengths of 1-, 2- and 3-space strings, so 1, 2 and 3. Entry 10 sizes
     * stringTable, so every index that initStrings writes must be below it.
     */
    private static void initInts() {
        (HCFitemsCommand.intConstants = new int[11])[0] = (0x52 ^ 0x1 ^ (0xC4 ^ 0xB5)) & (0xAE ^ 0xB5 ^ (0xB5 ^ 0x8C) ^ -" ".length());
        HCFitemsCommand.intConstants[1] = " ".length();
        HCFitemsCommand.intConstants[2] = "  ".length();
        HCFitemsCommand.intConstants[3] = "   ".length();
        HCFitemsCommand.intConstants[4] = (0x70 ^ 0x74);
        HCFitemsCommand.intConstants[5] = (0xA0 ^ 0xA5);
        HCFitemsCommand.intConstants[6] = (0x3E ^ 0x38);
        HCFitemsCommand.intConstants[7] = (0x59 ^ 0x9 ^ (0xEE ^ 0xB9));
        HCFitemsCommand.intConstants[8] = (0x6D ^ 0x65);
        HCFitemsCommand.intConstants[9] = (91 + 56 - 105 + 126 ^ 4 + 136 - 26 + 47);
        HCFitemsCommand.intConstants[10] = (0xAF ^ 0xC2 ^ (0xF7 ^ 0x90));
    }

    private static String decryptDes(final String s, final String s2) {
        try {
            // Arrays.copyOf cuts the digest to intConstants[8] bytes, or zero-pads it if the
            // digest is shorter, to form the DES key. The mode and the error handling match
            // decryptAes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), HCFitemsCommand.intConstants[8]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(HCFitemsCommand.intConstants[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Writes ten slots, each chosen through intConstants, so it can only run after initInts has
     * filled that table.
     */
    private static void initStrings() {
        HCFitemsCommand.stringTable = new String[HCFitemsCommand.intConstants[10]];
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[0]] = xorDecode("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[1]] = decryptDes("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[2]] = decryptAes("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[3]] = decryptAes("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[4]] = decryptAes("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[5]] = decryptAes("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[6]] = xorDecode("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[7]] = decryptAes("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[8]] = decryptDes("", "");
        HCFitemsCommand.stringTable[HCFitemsCommand.intConstants[9]] = xorDecode("", "");
    }

    static {
        // initStrings reads intConstants for the table size and every slot, and intConstants is
        // still null until initInts runs.
        initInts();
        initStrings();
    }
}
