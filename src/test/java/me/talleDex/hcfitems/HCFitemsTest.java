/*
 * Each test starts a fresh Server over a temporary plugins folder and loads the plug-in through
 * the test class loader. It then writes files into the data folder, dispatches commands and calls
 * events. callEvent returns the names of the handlers it ran, so registration is checked without
 * knowing what each handler does. Handler exceptions are logged, not rethrown, so a log handler
 * collects them.
 */
package me.talleDex.hcfitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The plug-in is loaded from its plugin.yml as the server loads it. The settings keys, permissions, messages
// and chat words are entries of the classes' string tables, which stay as they are: no test asserts what
// only those entries decide.
class HCFitemsTest
{
    /**
     * A new empty folder per test, so files from one test never reach another.
     */
    @TempDir
    File plugins;
    /**
     * getLogger returns the one logger for this name, the one PluginManager logs handler
     * exceptions to.
     */
    private final Logger serverLog = Logger.getLogger(Server.class.getName());
    private final List<LogRecord> handlerErrors = new ArrayList<>();
    private final Handler collector = new Handler() {
        @Override public void publish(LogRecord record) { handlerErrors.add(record); }
        @Override public void flush() { }
        @Override public void close() { }
    };
    /**
     * Ten blocks apart on x; each test gets a new instance, so both start with no messages or
     * permissions.
     */
    private final Player alice = new Player("alice", new Location(0, 64, 0));
    private final Player bob = new Player("bob", new Location(10, 64, 0));
    private Server server;
    private File dataFolder;

    @BeforeEach
    void setUp()
    {
        server = new Server(plugins);
        // Must match the plugin.yml name, from which loadPlugin builds plugins/name; made early so
        // files can be written before onEnable reads them.
        dataFolder = new File(plugins, "HCFitems");
        dataFolder.mkdirs();
        // Removed after each test, since the logger outlives the test instance and would keep
        // filling its list.
        serverLog.addHandler(collector);
    }

    @AfterEach
    void tearDown()
    {
        serverLog.removeHandler(collector);
    }

    private Main load() throws Exception
    {
        return (Main) server.loadPlugin(getClass().getClassLoader());
    }

    private void write(String file, String text) throws Exception
    {
        Files.write(new File(dataFolder, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void startSavesConfigReadsMessagesAndRegistersEveryHandler() throws Exception
    {
        // Written before load, as messages.yml is read only in onEnable.
        write("messages.yml", "greeting: hi\n");
        Main plugin = load();

        assertTrue(new File(dataFolder, "config.yml").isFile());
        assertEquals("hi", plugin.getMessages().getString("greeting"));
        assertEquals(Collections.singletonList("onSpeak"),
                server.getPluginManager().callEvent(new AsyncPlayerChatEvent(alice, "hello")));
        // Sets, because getMethods() gives methods in no fixed order.
        assertEquals(new HashSet<>(Arrays.asList("onEggThrow", "onSnowballThrow")), new HashSet<>(
                server.getPluginManager().callEvent(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR))));
        // The egg hit also reaches the snowball handlers: PluginManager picks handlers by
        // parameter type alone.
        assertEquals(new HashSet<>(Arrays.asList("onEggHit", "onSnowballDamage", "onSnowballHit")), new HashSet<>(
                server.getPluginManager().callEvent(new EntityDamageByEntityEvent(new Egg(alice, null), bob, 0))));
        assertEquals(Collections.singletonList("SpawnEntity"), server.getPluginManager()
                .callEvent(new CreatureSpawnEvent(CreatureSpawnEvent.SpawnReason.EGG)));
    }

    @Test
    void effectsAreReadFromTheConfigInTheDataFolder() throws Exception
    {
        write("config.yml", "effects:\n- a\n- b\n");
        assertEquals(Arrays.asList("a", "b"), load().effects);
    }

    @Test
    void commandWithoutPermissionOrWithTwoArgumentsShowsUsage() throws Exception
    {
        load();
        // alice has no permissions; true only means the command exists.
        assertTrue(server.dispatchCommand(alice, "hcfitems"));
        assertTrue(server.dispatchCommand(alice, "hcfitems a b"));
        // Usage is sent only when the executor returns false, so it did both times.
        assertEquals(Arrays.asList("/hcfitems", "/hcfitems"), alice.messages);
    }

    @Test
    void projectilesOfOtherShootersAndOtherSpawnsAreLeftAlone() throws Exception
    {
        load();
        Entity skeleton = new Entity(new Location(5, 64, 5));
        // Location has no equals, so this passes only if bob's location object was never replaced.
        Location bobWas = bob.getLocation();
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(new Egg(skeleton, bobWas), bob, 0));
        EntityDamageByEntityEvent snowballHit = new EntityDamageByEntityEvent(new Snowball(skeleton, bobWas), bob, 3);
        server.getPluginManager().callEvent(snowballHit);
        CreatureSpawnEvent natural = new CreatureSpawnEvent(CreatureSpawnEvent.SpawnReason.NATURAL);
        server.getPluginManager().callEvent(natural);

        assertEquals(bobWas, bob.getLocation());
        assertEquals(3, snowballHit.getDamage());
        assertTrue(bob.messages.isEmpty());
        assertFalse(natural.isCancelled());
        // Empty only if no handler threw.
        assertTrue(handlerErrors.isEmpty());
    }
}
