/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();

    double asDouble();

    String asString();
}
