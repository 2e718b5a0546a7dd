/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit.boss;

import java.util.List;

import org.bukkit.entity.Player;

public interface BossBar {
    String getTitle();

    void setTitle(String title);

    double getProgress();

    void setProgress(double progress);

    void addPlayer(Player player);

    List<Player> getPlayers();

    void removeAll();
}
