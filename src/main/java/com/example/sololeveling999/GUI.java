/*
 * Builds the plugin's 27-slot chest menus (main menu, stat allocation, quest list, quest details
 * and class selection) and handles clicks inside them. Each open method fetches the player's
 * PlayerAttributes, fills fixed slots with named, lored items and opens the inventory. All but
 * openJobChangeDetail open nothing when the attributes are null. onInventoryClick tells the menus
 * apart only by view title, cancels every click in them, and maps raw slot numbers to the next
 * menu, a stat increase, a class choice or closing. The titles and slot numbers used by the open
 * methods must stay in step with the checks in the click handler.
 */
package com.example.sololeveling999;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GUI implements Listener {

    /**
     * Source of config values and of the attribute, daily quest, awakening and applicator managers
     * used by every menu.
     */
    private final SoloLeveling999 plugin;

    public GUI(SoloLeveling999 plugin) {
        this.plugin = plugin;
    }

    /**
     * Slots 11 and 15 are the ones the click handler routes to the stats and quest menus; slot 13
     * is display-only.
     */
    public void openMain(Player player) {
        PlayerAttributes attr = plugin.getAttributeManager().getPlayerAttributes(player);
        if (attr == null){
            return;
        }
        Inventory inv = Bukkit.createInventory(null, 27, "Main Menu");

        inv.setItem(11, createItem(Material.BLACK_CONCRETE, "Stats", one("Click to open the stats menu.")));
        // The displayed threshold is level × 10 and is computed here only for the lore; for
        // example, level 7 with 42 EXP shows "EXP: 42 / 70".
        int expToNext = attr.getLevel() * 10;
        inv.setItem(13, createItem(Material.BLACK_CONCRETE, "Level", list(
                "Level: " + attr.getLevel(),
                "EXP: " + attr.getExp() + " / " + expToNext
        )));
        inv.setItem(15, createItem(Material.BLACK_CONCRETE, "Quests", one("Click to open quest menu.")));
        player.openInventory(inv);
    }

    /**
     * Slots 10, 12, 14, 16 and 22 match the stat cases in onInventoryClick, and 18 is the close
     * button; the click handler reopens this menu after each point spent so the numbers refresh.
     */
    public void openStats(Player player) {
        PlayerAttributes attr = plugin.getAttributeManager().getPlayerAttributes(player);
        if (attr == null){
            return;
        }
        Inventory inv = Bukkit.createInventory(null, 27, "Stats");

        inv.setItem(10, createItem(Material.BLACK_CONCRETE, "Agility", one("Agility: " + attr.getAgility())));
        inv.setItem(12, createItem(Material.BLACK_CONCRETE, "Strength", one("Strength: " + attr.getStrength())));
        inv.setItem(14, createItem(Material.BLACK_CONCRETE, "Vitality", one("Vitality: " + attr.getVitality())));
        inv.setItem(16, createItem(Material.BLACK_CONCRETE, "Intelligence", one("Intelligence: " + attr.getIntelligence())));
        inv.setItem(22, createItem(Material.BLACK_CONCRETE, "Attack Speed", one("Attack Speed: " + attr.getAttackSpeed())));

        // Display-only: a click on slot 26 falls to the switch's default branch and does nothing.
        inv.setItem(26, createItem(Material.GREEN_CONCRETE, "Available Stat Points", one("Points: " + attr.getStatPoints())));
        inv.setItem(18, createItem(Material.RED_CONCRETE, "Close", new ArrayList<String>()));

        player.openInventory(inv);
    }

    public void openQuestList(Player player) {
        PlayerAttributes attr = plugin.getAttributeManager().getPlayerAttributes(player);
        if (attr == null){
            return;
        }

        // Runs before the daily completion flags are read below, so the status lines reflect
        // whatever it sets up.
        plugin.getDailyQuestManager().ensureDailyQuests(player, false);
        Inventory inv = Bukkit.createInventory(null, 27, "Quests");

        // The job change status has three outcomes checked in order: any class already chosen
        // shows Completed whatever the level, otherwise reaching the config level (default 40)
        // shows Available, otherwise Locked; for example, an unclassed level-35 player sees "Reach
        // level 40 to unlock."
        int awakeningLevel = plugin.getConfig().getInt("awakening.level", 40);
        boolean meetsLevel = attr.getLevel() >= awakeningLevel;
        // Any class other than NONE counts as having finished the job change.
        boolean alreadyClassed = attr.getPlayerClass() != PlayerClass.NONE;

        List<String> jobLore = new ArrayList<String>();
        if (alreadyClassed) {
            jobLore.add(ChatColor.GREEN + "Status: Completed");
        } else if (meetsLevel) {
            jobLore.add(ChatColor.YELLOW + "Status: Available");
            jobLore.add(ChatColor.GRAY + "Click to view details.");
        } else {
            jobLore.add(ChatColor.RED + "Status: Locked");
            jobLore.add(ChatColor.GRAY + "Reach level " + awakeningLevel + " to unlock.");
        }
        inv.setItem(15, createItem(Material.NETHER_STAR, ChatColor.AQUA + "Job Change Quest", jobLore));

        List<String> dailyLore = new ArrayList<String>();
        int dailyMinLevel = plugin.getConfig().getInt("daily_quests.min_level", 5);
        // Below the config minimum (default 5) the daily quests show as locked without reading any
        // quest flags.
        if (attr.getLevel() < dailyMinLevel) {
            dailyLore.add(ChatColor.RED + "Status: Locked");
            dailyLore.add(ChatColor.GRAY + "Reach level " + dailyMinLevel + " to unlock.");
        } else {
            // Completed needs both the kill and the mine quest done; finishing only one still
            // shows In Progress.
            boolean completed = attr.isDailyKillCompleted() && attr.isDailyMineCompleted();
            dailyLore.add(completed ? ChatColor.GREEN + "Status: Completed" : ChatColor.YELLOW + "Status: In Progress");
            dailyLore.add(ChatColor.GRAY + "Click to view objectives.");
        }
        inv.setItem(11, createItem(Material.BOOK, ChatColor.AQUA + "Daily Quests", dailyLore));

        // Slot 22 is the close slot the "Quests" branch of the click handler watches.
        inv.setItem(22, createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<String>()));
        player.openInventory(inv);
    }

    /**
     * Unlike the other open methods this one still opens when attributes are null, but then leaves
     * out the requirements item in slot 15.
     */
    public void openJobChangeDetail(Player player) {
        Inventory inv = Bukkit.createInventory(null, 27, "Job Change Quest");

        List<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GRAY + "Awaken your class at level " + plugin.getConfig().getInt("awakening.level", 40) + ".");
        lore.add(ChatColor.GRAY + "Use the System Quest item to open portal.");
        lore.add(ChatColor.GRAY + "Use /quest jobchange cancel to cancel.");
        inv.setItem(11, createItem(Material.BOOK, ChatColor.GOLD + "Quest Details", lore));

        // Requirements compare the player's current stats, so they can only be built when
        // attributes exist.
        PlayerAttributes attr = plugin.getAttributeManager().getPlayerAttributes(player);
        if (attr != null) {
            inv.setItem(15, createItem(Material.PAPER, ChatColor.YELLOW + "Class Requirements", buildRequirements(attr)));
        }

        inv.setItem(18, createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<String>()));
        player.openInventory(inv);
    }

    public void openDailyQuestDetail(Player player) {
        PlayerAttributes attr = plugin.getAttributeManager().getPlayerAttributes(player);
        if (attr == null){
            return;
        }

        // Called before reading the targets and progress so the lore reflects its result.
        plugin.getDailyQuestManager().ensureDailyQuests(player, false);
        Inventory inv = Bukkit.createInventory(null, 27, "Daily Quests");

        // Each quest shows target, progress as current/goal and a status line; all lines pick up
        // the gray prefix from list.
        List<String> killLore = list(
                "Target: " + plugin.getDailyQuestManager().formatFriendlyName(attr.getDailyKillTarget()),
                "Progress: " + attr.getDailyKillProgress() + "/" + attr.getDailyKillGoal(),
                attr.isDailyKillCompleted() ? "Completed" : "In Progress"
        );
        inv.setItem(11, createItem(Material.IRON_SWORD, ChatColor.GOLD + "Daily Kill Quest", killLore));

        List<String> mineLore = list(
                "Target: " + plugin.getDailyQuestManager().formatFriendlyName(attr.getDailyMineTarget()),
                "Progress: " + attr.getDailyMineProgress() + "/" + attr.getDailyMineGoal(),
                attr.isDailyMineCompleted() ? "Completed" : "In Progress"
        );
        inv.setItem(13, createItem(Material.IRON_PICKAXE, ChatColor.GOLD + "Daily Mine Quest", mineLore));

        // The bonus is formatted to two decimals, so a stored 4.0 shows "Current bonus: 4.00%".
        List<String> rewardLore = list(
                "Reward per quest: +" + plugin.getConfig().getDouble("daily_quests.reward_exp_bonus_percent", 2.0) + "% mob EXP",
                "Current bonus: " + String.format("%.2f", attr.getMobExpBonusPercent()) + "%"
        );
        inv.setItem(15, createItem(Material.EXPERIENCE_BOTTLE, ChatColor.AQUA + "Rewards", rewardLore));

        // Slots 11, 13 and 15 have no click action; only slot 22 closes the menu.
        inv.setItem(22, createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<String>()));
        player.openInventory(inv);
    }

    public void openClassSelection(Player player) {
        PlayerAttributes attr = plugin.getAttributeManager().getPlayerAttributes(player);
        if (attr == null){
            return;
        }
        // Classes whose requirements are not met get no item, leaving slot 11, 13 or 15 empty.
        Inventory inv = Bukkit.createInventory(null, 27, "Choose Your Class");

        ItemStack warrior = buildClassItem(PlayerClass.WARRIOR, attr, Material.DIAMOND_SWORD);
        ItemStack archer = buildClassItem(PlayerClass.ARCHER, attr, Material.BOW);
        ItemStack mage = buildClassItem(PlayerClass.MAGE, attr, Material.BLAZE_ROD);

        if (warrior != null){
            inv.setItem(11, warrior);
        }

        if (archer != null){
            inv.setItem(13, archer);
        }

        if (mage != null){
            inv.setItem(15, mage);
        }

        inv.setItem(18, createItem(Material.RED_CONCRETE, ChatColor.RED + "Close", new ArrayList<String>()));
        player.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players can use these menus; other clickers are ignored without cancelling.
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();
        String title = event.getView().getTitle();

        if (title.equals("Main Menu")) {
            // Every click in a recognised menu is cancelled first, so no item can be taken or
            // moved, including clicks in the player's own inventory below, whose raw slots are
            // past 26 and match no case.
            event.setCancelled(true);
            if (event.getRawSlot() == 11) {
                openStats(player);
            }
            if (event.getRawSlot() == 15) {
                openQuestList(player);
            }
            return;
        }

        if (title.equals("Stats")) {
            event.setCancelled(true);
            // Stat clicks need the attributes; if they are missing, the click is cancelled and
            // nothing else happens.
            PlayerAttributes attr = plugin.getAttributeManager().getPlayerAttributes(player);
            if (attr == null){
                return;
            }

            // Close is checked before the stat-point test so the menu can be closed with zero
            // points.
            if (event.getRawSlot() == 18) {
                player.closeInventory();
                return;
            }

            // With no points left, clicks on stat slots change nothing and the menu is not
            // refreshed.
            if (attr.getStatPoints() <= 0){
                return;
            }

            // Each case adds one to its stat and spends one point only while the stat is under its
            // cap; for example, agility 9 with cap 10 and 3 points becomes agility 10 with 2
            // points, and a second click leaves both unchanged but still reapplies and reopens.
            switch (event.getRawSlot()) {
                case 10:
                    if (attr.getAgility() < plugin.getAttributeManager().getAttributeCap("agility")) {
                        attr.setAgility(attr.getAgility() + 1);
                        attr.setStatPoints(attr.getStatPoints() - 1);
                    }
                    break;
                case 12:
                    if (attr.getStrength() < plugin.getAttributeManager().getAttributeCap("strength")) {
                        attr.setStrength(attr.getStrength() + 1);
                        attr.setStatPoints(attr.getStatPoints() - 1);
                    }
                    break;
                case 14:
                    if (attr.getVitality() < plugin.getAttributeManager().getAttributeCap("vitality")) {
                        attr.setVitality(attr.getVitality() + 1);
                        attr.setStatPoints(attr.getStatPoints() - 1);
                    }
                    break;
                case 16:
                    if (attr.getIntelligence() < plugin.getAttributeManager().getAttributeCap("intelligence")) {
                        attr.setIntelligence(attr.getIntelligence() + 1);
                        attr.setStatPoints(attr.getStatPoints() - 1);
                    }
                    break;
                case 22:
                    if (attr.getAttackSpeed() < plugin.getAttributeManager().getAttributeCap("attack_speed")) {
                        attr.setAttackSpeed(attr.getAttackSpeed() + 1);
                        attr.setStatPoints(attr.getStatPoints() - 1);
                    }
                    break;
                // Slots that are not stat items leave without reapplying or reopening.
                default:
                    return;
            }
            // Attributes are reapplied to the player after the change, then the menu is reopened
            // as a fresh inventory so the lore shows the new values.
            plugin.getAttributeApplicator().applyAttributes(player);
            openStats(player);
            return;
        }

        // Slot 11 leads to the daily quest detail, 15 to the job change detail and 22 closes.
        if (title.equals("Quests")) {
            event.setCancelled(true);
            if (event.getRawSlot() == 11) {
                openDailyQuestDetail(player);
            }
            if (event.getRawSlot() == 15) {
                openJobChangeDetail(player);
            }
            if (event.getRawSlot() == 22) {
                player.closeInventory();
            }
            return;
        }

        if (title.equals("Daily Quests")) {
            event.setCancelled(true);
            if (event.getRawSlot() == 22) {
                player.closeInventory();
            }
            return;
        }

        if (title.equals("Job Change Quest")) {
            event.setCancelled(true);
            if (event.getRawSlot() == 18) {
                player.closeInventory();
            }
            return;
        }

        if (title.equals("Choose Your Class")) {
            // The class is chosen by slot number alone, then the menu closes; slot 18 closes
            // without choosing.
            event.setCancelled(true);
            if (event.getRawSlot() == 18) {
                player.closeInventory();
                return;
            }

            switch (event.getRawSlot()) {
                case 11:
                    plugin.getAwakeningManager().handleClassSelection(player, PlayerClass.WARRIOR);
                    player.closeInventory();
                    break;
                case 13:
                    plugin.getAwakeningManager().handleClassSelection(player, PlayerClass.ARCHER);
                    player.closeInventory();
                    break;
                case 15:
                    plugin.getAwakeningManager().handleClassSelection(player, PlayerClass.MAGE);
                    player.closeInventory();
                    break;
                default:
                    break;
            }
        }
    }

        /**
         * Returns null when the player does not meet the class requirements, which
         * openClassSelection treats as an empty slot. Otherwise each requirement becomes a line of
         * current / required, such as "strength: 12 / 10", followed by a green prompt.
         */
        private ItemStack buildClassItem(PlayerClass playerClass, PlayerAttributes attr, Material material) {
            if (!ClassRequirementUtil.meetsRequirements(plugin, attr, playerClass)){
                return null;
            }

            List<String> lore = new ArrayList<String>();
            Map<String, Integer> req = ClassRequirementUtil.getRequirements(plugin, playerClass);
            for (Map.Entry<String, Integer> e : req.entrySet()) {
                lore.add(ChatColor.GRAY + e.getKey() + ": " + getAttributeValue(attr, e.getKey()) + " / " + e.getValue());
            }
            lore.add(ChatColor.GREEN + "Click to select.");
            return createItem(material, ChatColor.AQUA + formatClassName(playerClass), lore);
        }

    /**
     * Lists the requirements of all three classes whether or not they are met: one class header
     * followed by one " - key: current / required" line per requirement.
     */
    private List<String> buildRequirements(PlayerAttributes attr) {
        List<String> lore = new ArrayList<String>();
        for (PlayerClass pc : new PlayerClass[]{PlayerClass.WARRIOR, PlayerClass.ARCHER, PlayerClass.MAGE}) {
            lore.add(ChatColor.AQUA + formatClassName(pc) + ":");
            for (Map.Entry<String, Integer> e : ClassRequirementUtil.getRequirements(plugin, pc).entrySet()) {
                lore.add(ChatColor.GRAY + " - " + e.getKey() + ": " + getAttributeValue(attr, e.getKey()) + " / " + e.getValue());
            }
        }
        return lore;
    }

        /**
         * Maps requirement keys to the matching stat getter; any key it does not know shows as 0
         * in the lore.
         */
        private int getAttributeValue(PlayerAttributes attr, String key) {
            switch (key) {
                case "agility":
                    return attr.getAgility();
                case "strength":
                    return attr.getStrength();
                case "vitality":
                    return attr.getVitality();
                case "attack_speed":
                    return attr.getAttackSpeed();
                case "intelligence":
                    return attr.getIntelligence();
                default:
                    return 0;
            }
        }

    /**
     * NONE and any other value show as "Unknown".
     */
    private String formatClassName(PlayerClass playerClass) {
        switch (playerClass) {
            case WARRIOR:
                return "Warrior";
            case ARCHER:
                return "Archer";
            case MAGE:
                return "Mage";
            default:
                return "Unknown";
        }
    }

    /**
     * Translates '&' colour codes in the name and in every lore line, so both ChatColor prefixes
     * and '&' codes render; the lore is copied into a new list rather than set directly.
     */
    private ItemStack createItem(Material material, String name, List<String> lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        List<String> newLore = new ArrayList<String>();
        for (String line : lore) {
            newLore.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        meta.setLore(newLore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Wraps one text as a single gray lore line.
     */
    private List<String> one(String value) {
        List<String> lines = new ArrayList<String>();
        lines.add(ChatColor.GRAY + value);
        return lines;
    }

    /**
     * Builds two gray lore lines.
     */
    private List<String> list(String a, String b) {
        List<String> lines = new ArrayList<String>();
        lines.add(ChatColor.GRAY + a);
        lines.add(ChatColor.GRAY + b);
        return lines;
    }

    /**
     * Extends the two-line list with a third gray line.
     */
    private List<String> list(String a, String b, String c) {
        List<String> lines = list(a, b);
        lines.add(ChatColor.GRAY + c);
        return lines;
    }
}
