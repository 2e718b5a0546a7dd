/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

/**
 * A tree of maps addressed by dotted paths such as "exp.hostile.ZOMBIE". A section handed out
 * is a live view of its part of the tree.
 */
public abstract class FileConfiguration implements ConfigurationSection {
    protected final Map<String, Object> map;

    protected FileConfiguration(Map<String, Object> map) {
        this.map = map;
    }

    public abstract String saveToString();

    public void save(File file) throws IOException {
        // Does not first create missing parent folders as Bukkit's save does, so writing into an
        // absent folder fails with an IOException.
        java.nio.file.Files.writeString(file.toPath(), saveToString());
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        // Ignores deep and gives only the top-level keys, where Bukkit with deep true also lists
        // every nested path.
        return new LinkedHashSet<>(map.keySet());
    }

    @SuppressWarnings("unchecked")
    public Object get(String path, Object def) {
        Object node = map;
        for (String part : path.split("\\.")) {
            if (!(node instanceof Map)) {
                return def;
            }
            node = ((Map<String, Object>) node).get(part);
        }
        return node == null ? def : node;
    }

    public Object get(String path) {
        return get(path, null);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * Writes a value, making the sections on its path; null removes the entry.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = node.get(parts[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(parts[i], child);
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(parts[parts.length - 1]);
        } else {
            node.put(parts[parts.length - 1], value);
        }
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        // Keeps any non-null item as its text, even a map or list, which Bukkit skips, keeping
        // only strings and primitive wrappers.
        if (get(path) instanceof List<?> list) {
            for (Object item : list) {
                if (item != null) {
                    result.add(item.toString());
                }
            }
        }
        return result;
    }
}
