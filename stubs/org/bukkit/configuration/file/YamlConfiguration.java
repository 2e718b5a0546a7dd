/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A FileConfiguration read from and written as YAML through SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration() {
        this(new LinkedHashMap<>());
    }

    YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /**
     * A missing or unreadable file gives an empty configuration, as on a server.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Malformed YAML throws here; Bukkit logs it and returns an empty configuration.
            Object root = new Yaml().load(Files.readString(file.toPath()));
            if (root instanceof Map<?, ?> data) {
                config.map.putAll(stringKeys(data));
            }
        } catch (IOException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    /**
     * YAML may read a key as a number or boolean; paths are strings, so every key becomes one.
     */
    private static Map<String, Object> stringKeys(Map<?, ?> data) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : data.entrySet()) {
            Object value = e.getValue() instanceof Map<?, ?> child ? stringKeys(child) : e.getValue();
            result.put(String.valueOf(e.getKey()), value);
        }
        return result;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(map);
    }
}
