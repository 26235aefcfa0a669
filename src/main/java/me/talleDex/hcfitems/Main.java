/*
 * On enable, ensures config.yml exists, keeps its effects list, loads messages.yml from the data
 * folder and binds the hcfitems command and both listeners, each holding this instance to read
 * those settings.
 */
package me.talleDex.hcfitems;

import java.io.File;
import java.util.List;

import me.talleDex.hcfitems.command.HCFitemsCommand;
import me.talleDex.hcfitems.listener.EggListener;
import me.talleDex.hcfitems.listener.SnowballListener;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
    // Potion effects put on a player hit by a snowball, read from config.yml
    public List<String> effects;
    /**
     * Null until onEnable loads it.
     */
    private FileConfiguration messages;

    @Override
    public void onEnable()
    {
        // Runs before getConfig() so a missing config.yml is copied from the jar before being
        // read.
        saveDefaultConfig();
        effects = getConfig().getStringList("effects");
        messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
        getCommand("hcfitems").setExecutor(new HCFitemsCommand(this));
        getServer().getPluginManager().registerEvents(new EggListener(this), this);
        getServer().getPluginManager().registerEvents(new SnowballListener(this), this);
    }

    public FileConfiguration getMessages()
    {
        return messages;
    }
}
