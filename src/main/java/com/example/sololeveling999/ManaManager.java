/*
 * Keeps each player's current mana in memory by UUID, clamps it to a maximum derived from
 * intelligence, and shows it on the action bar or a boss bar as config chooses. start schedules a
 * once-per-second task that adds regeneration and refreshes displays; stop cancels that task and
 * clears all state, which is why start calls stop first. Reads go through ensurePlayer, which
 * seeds an unseen player at full mana, and writes go through setMana, which clamps and refreshes
 * the display.
 */
package com.example.sololeveling999;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

class ManaManager {
    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final Map<UUID, Integer> manaMap = new HashMap<>();
    private final Map<UUID, BossBar> bossBars = new HashMap<>();
    private BukkitTask regenTask;

    public ManaManager(SoloLeveling999 plugin, AttributeManager attributeManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
    }

    public void start() {
        stop();
        // First run after 20 ticks, then every 20 ticks; the regen amount is reread on every run.
        regenTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            int regen = plugin.getConfig().getInt("mana.regen_per_second", 0);
            for (Player player : Bukkit.getOnlinePlayers()) {
                ensurePlayer(player);
                // Zero or negative regen adds nothing but the display is still refreshed each
                // second.
                if (regen > 0) {
                    addMana(player, regen);
                } else {
                    updateDisplay(player);
                }
            }
        }, 20L, 20L);
    }

    public void stop() {
        if (regenTask != null) {
            regenTask.cancel();
            regenTask = null;
        }
        for (BossBar bar : bossBars.values()) {
            bar.removeAll();
        }
        bossBars.clear();
        // With the map cleared, each player starts again at full mana the next time they are seen.
        manaMap.clear();
    }

    public void ensurePlayer(Player player) {
        if (!manaMap.containsKey(player.getUniqueId())) {
            // A player seen for the first time starts at their current maximum.
            manaMap.put(player.getUniqueId(), getMaxMana(player));
        }
        updateDisplay(player);
    }

    public void removePlayer(Player player) {
        manaMap.remove(player.getUniqueId());
        BossBar bar = bossBars.remove(player.getUniqueId());
        if (bar != null) {
            bar.removeAll();
        }
    }

    public int getMana(Player player) {
        ensurePlayer(player);
        return manaMap.getOrDefault(player.getUniqueId(), 0);
    }

    public int getMaxMana(Player player) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) {
            return plugin.getConfig().getInt("mana.base", 20);
        }
        int base = plugin.getConfig().getInt("mana.base", 20);
        int perPoint = plugin.getConfig().getInt("intelligence.mana_per_point", 4);
        double multiplier = ClassBonusUtil.getMultiplier(plugin, attrs, "intelligence");
        // For example, base 20, intelligence 5, class multiplier 1.5 and 4 per point give 20 +
        // round(30) = 50; the result never goes below 0.
        return Math.max(0, base + (int) Math.round(attrs.getIntelligence() * multiplier * perPoint));
    }

    public void setMana(Player player, int value) {
        int max = getMaxMana(player);
        // Clamped to 0..max, so with a max of 50 a value of 60 stores 50 and a value of -3 stores
        // 0.
        manaMap.put(player.getUniqueId(), Math.max(0, Math.min(max, value)));
        updateDisplay(player);
    }

    public void addMana(Player player, int amount) {
        setMana(player, getMana(player) + amount);
    }

    /**
     * No partial spend: an amount equal to current mana succeeds and leaves 0, while anything
     * larger changes nothing.
     */
    public boolean consumeMana(Player player, int amount) {
        int current = getMana(player);
        if (current < amount) {
            return false;
        }
        setMana(player, current - amount);
        return true;
    }

    /**
     * When the maximum drops, for example after intelligence is lowered, mana above it is cut to
     * the new maximum; otherwise only the display is refreshed to show the new max.
     */
    public void handleAttributeUpdate(Player player) {
        int current = getMana(player);
        int max = getMaxMana(player);
        if (current > max) {
            setMana(player, max);
        } else {
            updateDisplay(player);
        }
    }

    private void updateDisplay(Player player) {
        String mode = plugin.getConfig().getString("mana.display", "ACTION_BAR");
        // A player not yet in the map is shown as full.
        int mana = manaMap.getOrDefault(player.getUniqueId(), getMaxMana(player));
        int max = getMaxMana(player);
        String text = "Mana: " + mana + " / " + max;
        if ("NONE".equalsIgnoreCase(mode)) {
            BossBar bar = bossBars.remove(player.getUniqueId());
            if (bar != null) {
                bar.removeAll();
            }
            return;
        }
        if ("BOSS_BAR".equalsIgnoreCase(mode)) {
            // The bar is created and bound to the player once, then only its title and progress
            // change on later calls.
            BossBar bar = bossBars.computeIfAbsent(player.getUniqueId(), id -> {
                BossBar created = Bukkit.createBossBar(text, BarColor.BLUE, BarStyle.SEGMENTED_10, new BarFlag[0]);
                created.addPlayer(player);
                return created;
            });
            bar.setTitle(text);
            // Progress is the filled fraction, for example 25 / 50 gives 0.5; a maximum of 0 shows
            // an empty bar.
            bar.setProgress(max > 0 ? Math.max(0.0, Math.min(1.0, (double) mana / max)) : 0.0);
            return;
        }
        // Any other mode falls back to the action bar
        BossBar bar = bossBars.remove(player.getUniqueId());
        if (bar != null) {
            bar.removeAll();
        }
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
    }
}
