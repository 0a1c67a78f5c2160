/*
 * Keeps one YAML file from the plugin's data folder in memory: the constructor reads it once and
 * the getters read from that copy. To get missing keys into the file, register them with
 * addDefault and call copyDefault before save, which writes the whole configuration back.
 */
package de.mivivio.theminenetwork.util;

import de.mivivio.theminenetwork.TheMineNetwork;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A <name>.yml in the plugin's data folder, read if it exists
 */
public class FileUtil {

    private final File file;
    private final YamlConfiguration configuration;

    public FileUtil(String name) {
        this.file = new File(TheMineNetwork.getInstance().getDataFolder(), name + ".yml");
        // The file is read only here, so edits made on disk later are not seen until a new
        // FileUtil is created.
        this.configuration = YamlConfiguration.loadConfiguration(file);
    }

    public void copyDefault() {
        configuration.options().copyDefaults(true);
    }

    public void addDefault(String path, Object value) {
        configuration.addDefault(path, value);
    }

    public void save() {
        try {
            configuration.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getString(String path) {
        return configuration.getString(path);
    }

    public List<String> getStringList(String path) {
        return configuration.getStringList(path);
    }
}
