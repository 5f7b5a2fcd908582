/*
 * Gives access to three YAML files in the plugin's data folder, keeping each as a File next to its
 * loaded FileConfiguration. setup() must run first: it creates the folder and any missing file,
 * then loads all three. Until then every getter returns null. Callers change the configuration
 * returned by a getter and then call the matching save method to write it to its file. Failures to
 * create or save a file are reported in red on the server console and are never thrown.
 */
package com.obvetor.eldertome.utils;

import com.obvetor.eldertome.Core;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's data files beside config.yml: effects.yml (the buffs), factions.yml (the saved
 * faction buffs) and blocks.yml (the netherrack waiting to turn back into lava).
 */
public class ConfigManager {

    /**
     * Supplies the data folder and the console sender for error messages.
     */
    private Core plugin;
    private File effectsFile;
    private File factionsFile;
    private File blocksFile;
    private FileConfiguration effectsCfg;
    private FileConfiguration factionsCfg;
    private FileConfiguration blocksCfg;

    /**
     * Only stores the plugin. Nothing is created or loaded until setup().
     */
    public ConfigManager(Core plugin) {
        this.plugin = plugin;
    }

    /**
     * Creates the data folder and the missing files, then loads all three.
     */
    public void setup() {
        // mkdirs also creates any missing parent folders, so the files below have somewhere to go.
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdirs();
        }
        // Each file is created empty if missing. An empty file loads as an empty configuration.
        this.effectsFile = createFile("effects.yml");
        this.factionsFile = createFile("factions.yml");
        this.blocksFile = createFile("blocks.yml");
        // The files are loaded only after all three exist, so each load reads a real file.
        this.effectsCfg = YamlConfiguration.loadConfiguration(effectsFile);
        this.factionsCfg = YamlConfiguration.loadConfiguration(factionsFile);
        this.blocksCfg = YamlConfiguration.loadConfiguration(blocksFile);
    }

    /**
     * Returns the File even when creating it failed. The caller then loads from a path that may
     * not exist.
     */
    private File createFile(String name) {
        File file = new File(plugin.getDataFolder(), name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                // The IOException is reported as a console line, and setup() goes on.
                plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not create " + name);
            }
        }
        return file;
    }

    /**
     * Shared by the three save methods. Each pairs one configuration with its own file.
     */
    private void save(FileConfiguration cfg, File file) {
        try {
            cfg.save(file);
        } catch (IOException e) {
            plugin.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not save " + file.getName());
        }
    }

    public FileConfiguration getEffectsCfg() {
        return this.effectsCfg;
    }

    public void saveEffects() {
        save(effectsCfg, effectsFile);
    }

    public FileConfiguration getFactionsCfg() {
        return this.factionsCfg;
    }

    public void saveFactions() {
        save(factionsCfg, factionsFile);
    }

    public FileConfiguration getBlocksCfg() {
        return this.blocksCfg;
    }

    public void saveBlocks() {
        save(blocksCfg, blocksFile);
    }
}
