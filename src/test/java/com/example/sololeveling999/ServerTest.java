package com.example.sololeveling999;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinPlayer;
import standin.StandinServer;

/**
 * Starts the stand-in server on a temporary folder, as the console does, and reads what it
 * printed.
 */
abstract class ServerTest {
    @TempDir
    File folder;
    StandinServer server;

    File dataFolder() {
        return new File(folder, "plugins/SoloLeveling999");
    }

    /**
     * Starts the server; settings, pairs of path and value, are first written into the data
     * folder's config.yml, as a server owner edits it.
     */
    void start(Object... settings) throws Exception {
        if (settings.length > 0) {
            // The shipped config is the base, so only the given paths differ from the defaults;
            // the relative path needs the project root as the working directory.
            YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("src/main/resources/config.yml"));
            // Settings must come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < settings.length; i += 2) {
                config.set((String) settings[i], settings[i + 1]);
            }
            // Save fails if the folder does not exist yet.
            dataFolder().mkdirs();
            config.save(new File(dataFolder(), "config.yml"));
        }
        server = new StandinServer(folder, null);
        server.start();
    }

    /**
     * Keeps the same folder, so what the first run left on disk is read again.
     */
    void restart() throws Exception {
        server.stop();
        server = new StandinServer(folder, null);
        server.start();
    }

    /**
     * Writes a player's saved data into attributes.yml before start, as an earlier session left
     * it; fields are pairs of key and value.
     */
    void saved(String name, Object... fields) {
        File file = new File(dataFolder(), "attributes.yml");
        // Reading the file first keeps players written by earlier calls.
        YamlConfiguration data = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
        String path = "players." + uuid(name);
        // Written before the fields, so a field named level or class overrides these.
        data.set(path + ".level", 1);
        data.set(path + ".class", "NONE");
        for (int i = 0; i < fields.length; i += 2) {
            data.set(path + "." + fields[i], fields[i + 1]);
        }
        try {
            dataFolder().mkdirs();
            data.save(file);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static UUID uuid(String name) {
        // The same name always gives the same name-based UUID, as offline-mode servers derive
        // them.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    SoloLeveling999 plugin() {
        return (SoloLeveling999) server.getPlugin();
    }

    PlayerAttributes attrs(Player player) {
        return plugin().getAttributeManager().getPlayerAttributes(player);
    }

    List<String> output() {
        return server.getOutput();
    }

    boolean said(String line) {
        // Whole-line match: a line that only contains the text does not count.
        return output().contains(line);
    }

    long count(String line) {
        return output().stream().filter(line::equals).count();
    }

    void kill(StandinPlayer player, EntityType type, int count) {
        server.kill(player, type, count);
    }

    /**
     * Looks down at the ground in front, uses the quest item held in slot 0, and walks into the
     * portal's opening, which opens class selection.
     */
    void openPortal(StandinPlayer player) {
        server.move(player, 0.5, 64, 0.5, 0, 45);
        server.use(player);
        server.move(player, 0.5, 66, 2.5, 0, 0);
    }
}
