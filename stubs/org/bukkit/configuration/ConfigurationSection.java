/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /**
     * The keys directly under this section; the plugin only asks for those (deep = false).
     */
    Set<String> getKeys(boolean deep);
}
