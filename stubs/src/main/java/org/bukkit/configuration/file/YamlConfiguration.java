// Stand-in for the Bukkit 1.12 API (stubs/), written from TheMineNetwork's calls; not Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // An empty configuration when the file does not exist yet
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                // A top level that is not a map, or invalid YAML, throws here, unlike Bukkit,
                // which logs it and returns an empty configuration.
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) {
                    configuration.values = loaded;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return configuration;
    }

    public void save(File file) throws IOException {
        copyDefaults();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }
}
