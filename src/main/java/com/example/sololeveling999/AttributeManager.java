/*
 * Keeps each loaded player's progression in memory and mirrors it to a YAML file in the plugin
 * data folder. The constructor runs setup, which makes sure the folder and file exist and parses
 * the file once. loadPlayer then copies a player's section under "players.<uuid>" into a
 * PlayerAttributes object, callers read and change that object through getPlayerAttributes, and
 * savePlayer or unloadPlayer write it back. The parsed configuration is the shared state:
 * savePlayer edits it and then writes the whole file, so every save also writes out the entries of
 * players saved earlier.
 */
package com.example.sololeveling999;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

class AttributeManager {

    private final SoloLeveling999 plugin;
    /**
     * In-memory attributes keyed by player UUID. A player has an entry only between loadPlayer and
     * unloadPlayer, so lookups for anyone else return null.
     */
    private final HashMap<UUID, PlayerAttributes> attributesMap = new HashMap<>();
    private File attributesFile;
    private FileConfiguration attributesConfig;

    public AttributeManager(SoloLeveling999 plugin) {
        this.plugin = plugin;
        // Runs setup at construction so attributesConfig is ready before any load or save.
        setup();
    }

    public void setup() {
        // The data folder must exist before the file inside it can be created.
        if (!plugin.getDataFolder().exists()) {
            plugin.getDataFolder().mkdir();
        }
        attributesFile = new File(plugin.getDataFolder(), "attributes.yml");
        if (!attributesFile.exists()) {
            try {
                // A failed create is only printed, and loadConfiguration below still runs.
                attributesFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Parsed once here; every later save writes this in-memory copy back over the file.
        attributesConfig = YamlConfiguration.loadConfiguration(attributesFile);
    }

    // Save the stats of all online players
    public void saveAttributes() {
        // Each call to savePlayer writes the whole file, so this loop writes it once per online
        // player.
        for (Player p : Bukkit.getOnlinePlayers()) {
            savePlayer(p);
        }
    }

    public int getAttributeCap(String attributeName) {
        // Reads "attribute_caps.<name>" from the main plugin config, for example
        // "attribute_caps.strength"; a missing key gives 1000.
        return plugin.getConfig().getInt("attribute_caps." + attributeName, 1000);
    }

    public void loadPlayer(Player player) {
        UUID uuid = player.getUniqueId();
        String path = "players." + uuid;

        // A player with no saved section starts from a fresh PlayerAttributes; otherwise each
        // field is copied from the file.
        if (attributesConfig.contains(path)) {
            PlayerAttributes a = new PlayerAttributes();
            a.setLevel(attributesConfig.getInt(path + ".level"));
            a.setExp(attributesConfig.getInt(path + ".exp"));
            a.setStatPoints(attributesConfig.getInt(path + ".stat_points"));
            a.setAgility(attributesConfig.getInt(path + ".agility"));
            a.setStrength(attributesConfig.getInt(path + ".strength"));
            a.setVitality(attributesConfig.getInt(path + ".vitality"));
            a.setAttackSpeed(attributesConfig.getInt(path + ".attack_speed"));
            a.setIntelligence(attributesConfig.getInt(path + ".intelligence", 0));
            try {
                // The class is stored by enum name. An unrecognised name makes valueOf throw
                // IllegalArgumentException, and the catch turns that into NONE.
                a.setPlayerClass(PlayerClass.valueOf(attributesConfig.getString(path + ".class", "NONE")));
            } catch (IllegalArgumentException ignored) {
                a.setPlayerClass(PlayerClass.NONE);
            }
            a.setMobExpBonusPercent(attributesConfig.getDouble(path + ".mob_exp_bonus_percent", 0.0D));
            // Daily quest fields live under "daily", split into "kill" and "mine" subsections,
            // with empty or zero defaults when absent.
            a.setDailyQuestNextRefreshAt(attributesConfig.getLong(path + ".daily.next_refresh_at", 0L));
            a.setDailyKillTarget(attributesConfig.getString(path + ".daily.kill.target", ""));
            a.setDailyKillGoal(attributesConfig.getInt(path + ".daily.kill.goal", 0));
            a.setDailyKillProgress(attributesConfig.getInt(path + ".daily.kill.progress", 0));
            a.setDailyKillCompleted(attributesConfig.getBoolean(path + ".daily.kill.completed", false));
            a.setDailyMineTarget(attributesConfig.getString(path + ".daily.mine.target", ""));
            a.setDailyMineGoal(attributesConfig.getInt(path + ".daily.mine.goal", 0));
            a.setDailyMineProgress(attributesConfig.getInt(path + ".daily.mine.progress", 0));
            a.setDailyMineCompleted(attributesConfig.getBoolean(path + ".daily.mine.completed", false));
            attributesMap.put(uuid, a);
        } else {
            attributesMap.put(uuid, new PlayerAttributes());
        }
    }

    public void savePlayer(Player player) {
        UUID uuid = player.getUniqueId();
        PlayerAttributes a = attributesMap.get(uuid);
        // A player who was never loaded has no entry, so nothing is written and the file is left
        // untouched.
        if (a == null) {
            return;
        }
        String path = "players." + uuid;
        attributesConfig.set(path + ".level", a.getLevel());
        attributesConfig.set(path + ".exp", a.getExp());
        attributesConfig.set(path + ".stat_points", a.getStatPoints());
        attributesConfig.set(path + ".agility", a.getAgility());
        attributesConfig.set(path + ".strength", a.getStrength());
        attributesConfig.set(path + ".vitality", a.getVitality());
        attributesConfig.set(path + ".attack_speed", a.getAttackSpeed());
        attributesConfig.set(path + ".intelligence", a.getIntelligence());
        // Written as the enum name so that loadPlayer can read it back through valueOf.
        attributesConfig.set(path + ".class", a.getPlayerClass().name());
        attributesConfig.set(path + ".mob_exp_bonus_percent", a.getMobExpBonusPercent());
        attributesConfig.set(path + ".daily.next_refresh_at", a.getDailyQuestNextRefreshAt());
        attributesConfig.set(path + ".daily.kill.target", a.getDailyKillTarget());
        attributesConfig.set(path + ".daily.kill.goal", a.getDailyKillGoal());
        attributesConfig.set(path + ".daily.kill.progress", a.getDailyKillProgress());
        attributesConfig.set(path + ".daily.kill.completed", a.isDailyKillCompleted());
        attributesConfig.set(path + ".daily.mine.target", a.getDailyMineTarget());
        attributesConfig.set(path + ".daily.mine.goal", a.getDailyMineGoal());
        attributesConfig.set(path + ".daily.mine.progress", a.getDailyMineProgress());
        attributesConfig.set(path + ".daily.mine.completed", a.isDailyMineCompleted());
        try {
            // Saves the whole configuration, not just this player's section. An IOException is
            // printed, and the values stay set in memory.
            attributesConfig.save(attributesFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void unloadPlayer(Player player) {
        // Saving must come before removal, because savePlayer finds nothing to write once the map
        // entry is gone.
        savePlayer(player);
        attributesMap.remove(player.getUniqueId());
    }

    public PlayerAttributes getPlayerAttributes(Player player) {
        // Returns null for a player whose data has not been loaded or has already been unloaded.
        return attributesMap.get(player.getUniqueId());
    }

}
