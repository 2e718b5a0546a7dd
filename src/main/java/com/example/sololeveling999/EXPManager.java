/*
 * Awards and removes player EXP and turns EXP into levels. Mob kills pay a configured amount
 * raised by the player's mob EXP bonus percent. PvP kills pay by the victim's level, and death can
 * take away a configured percentage. Each gain runs checkForLevelUp, which spends EXP one level at
 * a time and tells the awakening and daily quest managers about each new level.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

class EXPManager {
    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final AwakeningManager awakeningManager;
    private final DailyQuestManager dailyQuestManager;

    public EXPManager(SoloLeveling999 plugin, AttributeManager attributeManager,
                      AwakeningManager awakeningManager, DailyQuestManager dailyQuestManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.awakeningManager = awakeningManager;
        this.dailyQuestManager = dailyQuestManager;
    }

    public void addExp(Player player, EntityType mobType) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) return;

        String mobName = mobType.name();
        int expGained = 0;
        FileConfiguration cfg = plugin.getConfig();

        // A passive entry wins over a hostile one for the same mob name. A mob in neither section
        // gives 0, and nothing else happens.
        if (cfg.contains("exp.passive." + mobName)) {
            expGained = cfg.getInt("exp.passive." + mobName);
        } else if (cfg.contains("exp.hostile." + mobName)) {
            expGained = cfg.getInt("exp.hostile." + mobName);
        }

        if (expGained > 0) {
            // A negative bonus counts as 0. For example, 25 EXP with a 4 percent bonus is 25 ×
            // 1.04 = 26.
            double bonusMultiplier = 1.0 + Math.max(0.0, attrs.getMobExpBonusPercent()) / 100.0;
            expGained = (int) Math.round(expGained * bonusMultiplier);
            attrs.setExp(attrs.getExp() + expGained);
            player.sendMessage(ChatColor.GREEN + "+ " + expGained + " EXP");
            checkForLevelUp(player);
        }
    }

    public void addPvpExp(Player killer, Player defeated) {
        PlayerAttributes killerAttrs = attributeManager.getPlayerAttributes(killer);
        PlayerAttributes defeatedAttrs = attributeManager.getPlayerAttributes(defeated);
        if (killerAttrs == null || defeatedAttrs == null) return;

        // The result is truncated toward zero, so a level 7 victim gives 10 EXP.
        int gained = (int)(defeatedAttrs.getLevel() * 1.5);
        killerAttrs.setExp(killerAttrs.getExp() + gained);
        killer.sendMessage(ChatColor.GREEN + "+ " + gained + " PvP EXP from defeating " + defeated.getName());
        checkForLevelUp(killer);
    }

    public void handleExpLossOnDeath(Player player) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) return;

        int pct = plugin.getConfig().getInt("exp_loss_on_death", 0);
        if (pct <= 0) return;

        // Taking 10 percent of 95 EXP gives 9.5, truncated to 9, which leaves 86. A config value
        // of 0 or less turns loss off.
        int lose = (int)(attrs.getExp() * (pct/100.0));
        attrs.setExp(Math.max(0, attrs.getExp() - lose));
        player.sendMessage(ChatColor.RED + "You lost " + lose + " EXP due to death.");
    }

    public void checkForLevelUp(Player player) {
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null) return;

        // Each level costs 10 times the current level. At level 3 with 50 EXP, the player spends
        // 30, reaches level 4 and keeps 20, since 40 is then needed.
        int expToNext = 10 * attrs.getLevel();
        while (attrs.getExp() >= expToNext) {
            attrs.setExp(attrs.getExp() - expToNext);
            attrs.setLevel(attrs.getLevel() + 1);
            attrs.setStatPoints(attrs.getStatPoints() + 1);
            player.sendMessage(ChatColor.GOLD + "You have reached level " + attrs.getLevel() + "!");
            // The hooks are called inside the loop, so each level gained fires them and grants one
            // stat point.
            if (awakeningManager != null) {
                awakeningManager.handleLevelUp(player);
            }
            if (dailyQuestManager != null) {
                dailyQuestManager.handleLevelUp(player);
            }
            expToNext = 10 * attrs.getLevel();
        }
    }
}
