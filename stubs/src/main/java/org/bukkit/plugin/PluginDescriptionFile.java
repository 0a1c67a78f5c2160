// Stand-in for the Bukkit 1.12 API (stubs/), written from TheMineNetwork's calls; not Bukkit.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile {

    private final Map<?, ?> yml;

    // The contents of plugin.yml
    public PluginDescriptionFile(Map<?, ?> yml) {
        this.yml = yml;
    }

    public String getVersion() {
        return String.valueOf(yml.get("version"));
    }
}
