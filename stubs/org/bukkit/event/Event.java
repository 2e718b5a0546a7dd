/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.event;

/**
 * Something that happened on the server, handed to every listener method that takes it.
 */
public abstract class Event {
}
