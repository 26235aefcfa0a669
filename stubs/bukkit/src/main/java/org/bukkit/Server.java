// A plain stand-in for the server that hosts the plug-in; not a rebuilt server. It loads a plug-in from its
// plugin.yml, runs the commands that players type and hands events to the plug-in's listeners. main() plays
// one short session with two players against the plug-in jar it is given.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface without loadPlugin or main; here a concrete class also keeps the
 * command table.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final File pluginsFolder;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /** Reads plugin.yml from the loader, makes the data folder plugins/name, creates the main class, enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
                // Only usage is read; the permission and aliases entries that Bukkit honours are
                // ignored.
                Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
                commands.put(entry.getKey(), new PluginCommand((String) usage));
            }
        }
        File dataFolder = new File(pluginsFolder, name);
        dataFolder.mkdirs();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.init(this, name, dataFolder);
        plugin.onEnable();
        return plugin;
    }

    /** Runs a command line as a player types it, without the slash: "hcfitems a b". */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        try (URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                Server.class.getClassLoader())) {
            server.loadPlugin(loader);
            Player alice = new Player("alice", new Location(0, 64, 0));
            Player bob = new Player("bob", new Location(10, 64, 0));
            System.out.println("alice types /hcfitems, then /hcfitems unknown");
            server.dispatchCommand(alice, "hcfitems");
            server.dispatchCommand(alice, "hcfitems unknown");
            server.play("alice says hello", new AsyncPlayerChatEvent(alice, "hello"));
            alice.setItemInHand(new ItemStack(Material.EGG));
            server.play("alice throws an egg", new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR));
            server.play("the egg hits bob", new EntityDamageByEntityEvent(new Egg(alice, bob.getLocation()), bob, 0));
            server.play("a chicken spawns from the egg", new CreatureSpawnEvent(CreatureSpawnEvent.SpawnReason.EGG));
            alice.setItemInHand(new ItemStack(Material.SNOW_BALL));
            server.play("alice throws a snowball", new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR));
            server.play("the snowball hits bob",
                    new EntityDamageByEntityEvent(new Snowball(alice, bob.getLocation()), bob, 0));
            for (Player player : Arrays.asList(alice, bob)) {
                System.out.println(player.getName() + " stands at " + player.getLocation() + " and received "
                        + player.messages.size() + " messages:");
                for (String message : player.messages) {
                    System.out.println("  " + message);
                }
            }
        }
    }

    private void play(String what, Event event) {
        pluginManager.callEvent(event);
        System.out.println(what + ": " + (event.isCancelled() ? "cancelled" : "not cancelled"));
    }
}
