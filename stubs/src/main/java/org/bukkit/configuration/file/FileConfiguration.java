// Stand-in for the Bukkit 1.12 API (stubs/), written from TheMineNetwork's calls; not Bukkit.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Values by dotted path ("MySQL.Host"), kept as nested sections; a path without a value gives its default
public abstract class FileConfiguration {

    protected Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                list.add(String.valueOf(element));
            }
        }
        return list;
    }

    // A list of chars read back from a file holds one-letter strings
    public List<Character> getCharacterList(String path) {
        List<Character> list = new ArrayList<>();
        for (String element : getStringList(path)) {
            list.add(element.charAt(0));
        }
        return list;
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value != null ? value : defaults.get(path);
    }

    // With options().copyDefaults(true), every default without a value becomes a value
    @SuppressWarnings("unchecked")
    protected void copyDefaults() {
        if (!options.copyDefaults) {
            return;
        }
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Map<String, Object> section = values;
            String[] keys = entry.getKey().split("\\.");
            for (int i = 0; i < keys.length - 1; i++) {
                section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
            }
            section.putIfAbsent(keys[keys.length - 1], entry.getValue());
        }
    }
}
