/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * What plugin.yml says: name, main class, version and commands.
 */
public final class PluginDescriptionFile {
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        // Unchecked; Bukkit rejects a missing name, main or version.
        this.data = (Map<String, Object>) new Yaml().load(stream);
    }

    public String getName() {
        return String.valueOf(data.get("name"));
    }

    public String getMain() {
        return String.valueOf(data.get("main"));
    }

    public String getVersion() {
        return String.valueOf(data.get("version"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Object commands = data.get("commands");
        return commands == null ? new LinkedHashMap<>() : (Map<String, Map<String, Object>>) commands;
    }
}
