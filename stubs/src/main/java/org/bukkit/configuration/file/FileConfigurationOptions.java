// Stand-in for the Bukkit 1.12 API (stubs/), written from TheMineNetwork's calls; not Bukkit.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    boolean copyDefaults;

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
