/*
 * Gives each player at or above the configured minimum level a daily kill quest and a daily mining
 * quest, tracks progress on both, and rewards each completion with a lasting bonus percent on mob
 * EXP. Quest state lives in the player's PlayerAttributes. ensureDailyQuests regenerates that
 * state when the refresh time has passed or a goal or target is unset. The tracking methods call
 * it first, so they never count progress against an expired quest. Targets are drawn from the
 * configured mob and block names, and each change is saved through AttributeManager.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

class DailyQuestManager {
    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;

    public DailyQuestManager(SoloLeveling999 plugin, AttributeManager attributeManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
    }

    public void handlePlayerJoin(Player player) {
        ensureDailyQuests(player, true);
    }

    public void handleLevelUp(Player player) {
        ensureDailyQuests(player, true);
    }

    /**
     * Regenerates both quests together when any part is missing or expired. The notify flag
     * decides whether the player is told. Players below min_level (default 5) get no quests.
     */
    public void ensureDailyQuests(Player player, boolean notify) {
        if (!plugin.getConfig().getBoolean("daily_quests.enabled", true)) return;

        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) return;
        if (attrs.getLevel() < plugin.getConfig().getInt("daily_quests.min_level", 5)) return;

        long now = System.currentTimeMillis();
        // A refresh time of 0 or less means quests were never generated, which also forces
        // generation.
        boolean needGenerate = attrs.getDailyQuestNextRefreshAt() <= 0
            || now >= attrs.getDailyQuestNextRefreshAt()
            || attrs.getDailyKillGoal() <= 0
            || attrs.getDailyMineGoal() <= 0
            || attrs.getDailyKillTarget() == null || attrs.getDailyKillTarget().isEmpty()
            || attrs.getDailyMineTarget() == null || attrs.getDailyMineTarget().isEmpty();

        if (!needGenerate) return;

        // Each amount is clamped to at least 1 and the max to at least the min, so the random
        // range is never empty; with min 5 and max 100, the goal falls between 5 and 100
        // inclusive.
        int killAmount = Math.max(1, plugin.getConfig().getInt("daily_quests.kill.amount", 5));
        int mineMin = Math.max(1, plugin.getConfig().getInt("daily_quests.mine.min_amount", 5));
        int mineMax = Math.max(mineMin, plugin.getConfig().getInt("daily_quests.mine.max_amount", 100));
        int mineAmount = ThreadLocalRandom.current().nextInt(mineMin, mineMax + 1);

        attrs.setDailyKillTarget(pickRandomMobName());
        attrs.setDailyKillGoal(killAmount);
        attrs.setDailyKillProgress(0);
        attrs.setDailyKillCompleted(false);

        attrs.setDailyMineTarget(pickRandomBlockName());
        attrs.setDailyMineGoal(mineAmount);
        attrs.setDailyMineProgress(0);
        attrs.setDailyMineCompleted(false);

        // With the default 24 hours, a quest generated now expires 86,400,000 ms later.
        attrs.setDailyQuestNextRefreshAt(now + getRefreshMillis());
        attributeManager.savePlayer(player);

        if (notify) {
            player.sendMessage(ChatColor.GOLD + "Daily quests refreshed.");
        }
    }

    public void trackMobKill(Player player, EntityType type) {
        if (!plugin.getConfig().getBoolean("daily_quests.enabled", true)) return;
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) return;

        // If the quest has expired, it is replaced before the kill is matched, so the kill is
        // checked against the newly generated target.
        ensureDailyQuests(player, false);
        if (attrs.isDailyKillCompleted()) return;
        // The target is stored as an enum name, so a case-insensitive match with type.name()
        // accepts exactly that mob type.
        if (!type.name().equalsIgnoreCase(attrs.getDailyKillTarget())) return;

        // Progress is capped at the goal. Once the completed flag is set, further kills stop at
        // the check above, so the reward is granted once per quest.
        int newProgress = Math.min(attrs.getDailyKillGoal(), attrs.getDailyKillProgress() + 1);
        attrs.setDailyKillProgress(newProgress);

        if (newProgress >= attrs.getDailyKillGoal()) {
            attrs.setDailyKillCompleted(true);
            rewardExpBonus(player, "Daily Kill Quest");
        }

        attributeManager.savePlayer(player);
    }

    public void trackBlockMined(Player player, Material material) {
        if (!plugin.getConfig().getBoolean("daily_quests.enabled", true)) return;
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) return;

        ensureDailyQuests(player, false);
        if (attrs.isDailyMineCompleted()) return;
        if (!material.name().equalsIgnoreCase(attrs.getDailyMineTarget())) return;

        int newProgress = Math.min(attrs.getDailyMineGoal(), attrs.getDailyMineProgress() + 1);
        attrs.setDailyMineProgress(newProgress);

        if (newProgress >= attrs.getDailyMineGoal()) {
            attrs.setDailyMineCompleted(true);
            rewardExpBonus(player, "Daily Mine Quest");
        }

        attributeManager.savePlayer(player);
    }

    /**
     * Turns enum-style names into display text: "DIAMOND_ORE" becomes "Diamond Ore". Empty
     * segments from doubled underscores are skipped; null or empty input gives "Unknown".
     */
    public String formatFriendlyName(String raw) {
        if (raw == null || raw.isEmpty()) return "Unknown";
        String[] parts = raw.toLowerCase().split("_");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].isEmpty()) continue;
            out.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
            if (i < parts.length - 1) out.append(" ");
        }
        return out.toString();
    }

    public long getSecondsUntilRefresh(Player player) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null || attrs.getDailyQuestNextRefreshAt() <= 0) return 0;
        long diff = attrs.getDailyQuestNextRefreshAt() - System.currentTimeMillis();
        // Integer division truncates, so 1,999 ms left reports 1 second, and a passed deadline
        // reports 0.
        return Math.max(0L, diff / 1000L);
    }

    private void rewardExpBonus(Player player, String questName) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) return;
        double bonus = plugin.getConfig().getDouble("daily_quests.reward_exp_bonus_percent", 2.0);
        // The bonus accumulates: with the default 2.0, three completed quests add 6 percentage
        // points. It is not saved here; the tracking methods save afterward.
        attrs.setMobExpBonusPercent(attrs.getMobExpBonusPercent() + bonus);
        player.sendMessage(ChatColor.GREEN + questName + " completed." );
    }

    private long getRefreshMillis() {
        int hours = Math.max(1, plugin.getConfig().getInt("daily_quests.refresh_hours", 24));
        // Long arithmetic keeps large hour counts from overflowing an int.
        return hours * 60L * 60L * 1000L;
    }

    private String pickRandomMobName() {
        List<String> configured = plugin.getConfig().getStringList("daily_quests.kill.mobs");
        List<String> validMobs = new ArrayList<>();

        for (String name : configured) {
            try {
                // Names are upper-cased so config entries such as "zombie" resolve; unknown names
                // throw and are skipped.
                EntityType type = EntityType.valueOf(name.toUpperCase());
                // Only living, spawnable entity types are kept as kill targets.
                if (type.isAlive() && type.isSpawnable()) {
                    validMobs.add(type.name());
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        // Falls back to ZOMBIE when no configured name is valid, so a target is always chosen.
        if (validMobs.isEmpty()) {
            validMobs.add(EntityType.ZOMBIE.name());
        }

        return validMobs.get(ThreadLocalRandom.current().nextInt(validMobs.size()));
    }

    private String pickRandomBlockName() {
        List<String> configured = plugin.getConfig().getStringList("daily_quests.mine.blocks");
        List<String> validBlocks = new ArrayList<>();

        for (String name : configured) {
            try {
                Material material = Material.valueOf(name.toUpperCase());
                if (material.isBlock()) {
                    validBlocks.add(material.name());
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        // Falls back to STONE when no configured name is a valid block.
        if (validBlocks.isEmpty()) {
            validBlocks.add(Material.STONE.name());
        }

        return validBlocks.get(ThreadLocalRandom.current().nextInt(validBlocks.size()));
    }
}
