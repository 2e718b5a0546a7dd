/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

/**
 * A metadata value that never changes once set.
 */
public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.value = value;
    }

    @Override
    public double asDouble() {
        // Non-numbers throw here; Bukkit gives 0.
        return value instanceof Number n ? n.doubleValue() : Double.parseDouble(String.valueOf(value));
    }

    @Override
    public String asString() {
        return String.valueOf(value);
    }
}
