/*
 * Serves the plugin's chat commands and their tab completion from one executor, branching on the
 * command name. Player-only commands open GUI screens or hand out class rewards, while resetstats,
 * leaderboard and statinfo work for any sender. Stat changes act on the AttributeManager's live
 * objects and are then passed to the attribute applicator. The leaderboard reads attributes.yml
 * from disk itself, not the in-memory map, so it ranks every saved player, online or not, as of
 * the last save. Every branch returns true, so the server never prints the command's usage text on
 * its own.
 */
package com.example.sololeveling999;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CommandHandler implements CommandExecutor, TabCompleter {

    private final SoloLeveling999 plugin;
    /**
     * Opens every screen that these commands show.
     */
    private final GUI gui;

    public CommandHandler(SoloLeveling999 plugin, GUI gui) {
        this.plugin = plugin;
        this.gui = gui;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The lower-cased registered name selects the branch, so aliases of a command take the
        // same branch.
        String cmd = command.getName().toLowerCase();

        if (cmd.equals("stats")) {
            // stats, maingui, quest and sololeveling999 cast the sender to Player, so non-player
            // senders are turned away before the cast.
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be used by a player.");
                return true;
            }
            gui.openStats((Player) sender);
            return true;
        }

        if (cmd.equals("maingui")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be used by a player.");
                return true;
            }
            gui.openMain((Player) sender);
            return true;
        }

        if (cmd.equals("resetstats")) {
            if (args.length != 1) {
                sender.sendMessage("Usage: /resetstats <player>");
                return true;
            }
            // getPlayer looks only among online players, so an offline target is reported as not
            // found.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage("Player not found: " + args[0]);
                return true;
            }
            PlayerAttributes attributes = plugin.getAttributeManager().getPlayerAttributes(target);
            if (attributes == null) {
                sender.sendMessage("Player attributes not found.");
                return true;
            }
            // Every spent point is summed and refunded. For example, agility 5, strength 10,
            // vitality 3, attack speed 0 and intelligence 2 return 20 points, added to any unspent
            // ones.
            int total = attributes.getAgility() + attributes.getStrength() + attributes.getVitality()
                    + attributes.getAttackSpeed() + attributes.getIntelligence();
            attributes.setAgility(0);
            attributes.setStrength(0);
            attributes.setVitality(0);
            attributes.setAttackSpeed(0);
            attributes.setIntelligence(0);
            attributes.setStatPoints(attributes.getStatPoints() + total);
            // The live attributes object is zeroed in place, and the applicator is then asked to
            // reapply the target's attributes.
            plugin.getAttributeApplicator().applyAttributes(target);
            sender.sendMessage("Stats reset for " + target.getName() + ". Returned points: " + total);
            target.sendMessage(ChatColor.YELLOW + "Your stats were reset by an admin.");
            return true;
        }

        if (cmd.equals("leaderboard")) {
            showLeaderboard(sender);
            return true;
        }

        if (cmd.equals("statinfo")) {
            showStatInfo(sender, args);
            return true;
        }

        if (cmd.equals("quest")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be used by a player.");
                return true;
            }
            Player player = (Player) sender;
            // Only "/quest jobchange cancel" cancels anything. Any other two-argument form ending
            // in "cancel" gets the unknown-quest message, and every other shape prints usage.
            if (args.length == 2 && args[1].equalsIgnoreCase("cancel")) {
                if (args[0].equalsIgnoreCase("jobchange")) {
                    // A false result means the player was not in the job change quest.
                    boolean ok = plugin.getArenaManager().cancelJobChange(player, true);
                    if (!ok) {
                        player.sendMessage(ChatColor.RED + "You are not currently in the Job Change quest.");
                    }
                    return true;
                }
                player.sendMessage(ChatColor.RED + "Unknown quest. Use /quest jobchange cancel");
                return true;
            }
            player.sendMessage(ChatColor.YELLOW + "Usage: /quest <nameofquest> cancel");
            player.sendMessage(ChatColor.YELLOW + "Example: /quest jobchange cancel");
            return true;
        }

        if (cmd.equals("sololeveling999")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be used by a player.");
                return true;
            }
            Player player = (Player) sender;
            if (args.length == 0) {
                player.sendMessage(ChatColor.YELLOW + "Usage: /sololeveling999 <quests|class> [args]");
                return true;
            }
            if (args[0].equalsIgnoreCase("quests")) {
                if (args.length == 1) {
                    gui.openQuestList(player);
                    return true;
                }
                if (args.length > 1 && args[1].equalsIgnoreCase("jobchange")) {
                    gui.openJobChangeDetail(player);
                    return true;
                }
                if (args.length > 1 && args[1].equalsIgnoreCase("daily")) {
                    // ensureDailyQuests runs before the GUI opens, so the detail screen shows the
                    // daily quests after they have been ensured.
                    plugin.getDailyQuestManager().ensureDailyQuests(player, false);
                    gui.openDailyQuestDetail(player);
                    return true;
                }
                player.sendMessage(ChatColor.RED + "Unknown quest. Try: /sololeveling999 quests jobchange");
                return true;
            }
            if (args[0].equalsIgnoreCase("class")) {
                if (args.length < 2) {
                    player.sendMessage(ChatColor.YELLOW + "Usage: /sololeveling999 class <sword|bow|fireball>");
                    return true;
                }
                PlayerAttributes attributes = plugin.getAttributeManager().getPlayerAttributes(player);
                // Rewards need an unlocked class, and each case below also requires one specific
                // class.
                if (attributes == null || attributes.getPlayerClass() == PlayerClass.NONE) {
                    player.sendMessage(ChatColor.RED + "You have not unlocked a class yet.");
                    return true;
                }
                String reward = args[1].toLowerCase();
                switch (reward) {
                    case "sword":
                        if (attributes.getPlayerClass() != PlayerClass.WARRIOR) {
                            player.sendMessage(ChatColor.RED + "Only Warriors can claim this reward.");
                            return true;
                        }
                        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
                        ItemMeta swordMeta = sword.getItemMeta();
                        // The true flag lets an enchantment be added regardless of level limits;
                        // here the diamond sword gets Sharpness 3 and Mending.
                        swordMeta.addEnchant(Enchantment.SHARPNESS, 3, true);
                        swordMeta.addEnchant(Enchantment.MENDING, 1, true);
                        sword.setItemMeta(swordMeta);
                        player.getInventory().addItem(sword);
                        return true;
                    case "bow":
                        if (attributes.getPlayerClass() != PlayerClass.ARCHER) {
                            player.sendMessage(ChatColor.RED + "Only Archers can claim this reward.");
                            return true;
                        }
                        ItemStack bow = new ItemStack(Material.BOW);
                        ItemMeta bowMeta = bow.getItemMeta();
                        bowMeta.addEnchant(Enchantment.INFINITY, 1, true);
                        bowMeta.addEnchant(Enchantment.MENDING, 1, true);
                        bow.setItemMeta(bowMeta);
                        player.getInventory().addItem(bow);
                        // A single arrow is given because a bow with Infinity still needs one
                        // arrow in the inventory to fire.
                        player.getInventory().addItem(new ItemStack(Material.ARROW, 1));
                        return true;
                    case "fireball":
                        if (attributes.getPlayerClass() != PlayerClass.MAGE) {
                            player.sendMessage(ChatColor.RED + "Only Mages can claim this reward.");
                            return true;
                        }
                        player.getInventory().addItem(CustomItems.createFireballItem(plugin));
                        return true;
                    default:
                        player.sendMessage(ChatColor.RED + "Unknown class reward. Use sword, bow, or fireball.");
                        return true;
                }
            }
            player.sendMessage(ChatColor.RED + "Unknown subcommand.");
            return true;
        }

        // Command names not matched above still return true, so no usage text is shown.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggestions follow the argument shapes that onCommand accepts for each command.
        String cmd = command.getName().toLowerCase();
        if (cmd.equals("quest")) {
            if (args.length == 1) {
                // /quest offers only jobchange and then cancel, matching the one quest that
                // onCommand can cancel.
                return Collections.singletonList("jobchange");
            }
            if (args.length == 2) {
                return Collections.singletonList("cancel");
            }
        }
        if (cmd.equals("sololeveling999")) {
            if (args.length == 1) {
                return Arrays.asList("quests", "class");
            }
            if (args.length == 2 && args[0].equalsIgnoreCase("quests")) {
                return Arrays.asList("jobchange", "daily");
            }
            if (args.length == 2 && args[0].equalsIgnoreCase("class")) {
                return Arrays.asList("sword", "bow", "fireball");
            }
        }
        if (cmd.equals("statinfo") && args.length == 1) {
            return Arrays.asList("strength", "agility", "vitality", "attack_speed", "intelligence");
        }
        // An empty list, unlike null, stops Bukkit from falling back to suggesting online player
        // names.
        return new ArrayList<>();
    }

    private void showStatInfo(CommandSender sender, String[] args) {
        if (args.length != 1) {
            sender.sendMessage("Usage: /statinfo <attribute>");
            return;
        }

        // Matching ignores case, so "STRENGTH" and "strength" give the same text.
        switch (args[0].toLowerCase()) {
            case "strength":
                sender.sendMessage(ChatColor.YELLOW + "Strength increases attack damage.");
                break;
            case "agility":
                sender.sendMessage(ChatColor.YELLOW + "Agility increases movement speed.");
                break;
            case "vitality":
                sender.sendMessage(ChatColor.YELLOW + "Vitality increases max health.");
                break;
            case "attack_speed":
                sender.sendMessage(ChatColor.YELLOW + "Attack Speed increases attack rate.");
                break;
            case "intelligence":
                sender.sendMessage(ChatColor.YELLOW + "Intelligence increases mana and magic damage.");
                break;
            default:
                sender.sendMessage(ChatColor.RED + "Unknown attribute.");
                break;
        }
    }

    private void showLeaderboard(CommandSender sender) {
        // Built from the saved file alone, so a player who is online now shows the level from
        // their last save.
        Map<UUID, PlayerAttributes> all = new HashMap<>();
        File file = new File(plugin.getDataFolder(), "attributes.yml");
        if (file.exists()) {
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            // A missing or empty "players" section leaves the map empty, which leads to the "No
            // players found." line.
            if (cfg.contains("players") && cfg.getConfigurationSection("players") != null) {
                for (String uuidStr : cfg.getConfigurationSection("players").getKeys(false)) {
                    try {
                        // A key that is not a valid UUID makes fromString throw
                        // IllegalArgumentException, and that entry is skipped.
                        UUID uuid = UUID.fromString(uuidStr);
                        PlayerAttributes a = new PlayerAttributes();
                        String path = "players." + uuidStr;
                        // Only level and stat fields are read; class and daily quest data play no
                        // part in the ranking.
                        a.setLevel(cfg.getInt(path + ".level"));
                        a.setExp(cfg.getInt(path + ".exp"));
                        a.setStatPoints(cfg.getInt(path + ".stat_points"));
                        a.setAgility(cfg.getInt(path + ".agility"));
                        a.setStrength(cfg.getInt(path + ".strength"));
                        a.setVitality(cfg.getInt(path + ".vitality"));
                        a.setAttackSpeed(cfg.getInt(path + ".attack_speed"));
                        a.setIntelligence(cfg.getInt(path + ".intelligence"));
                        all.put(uuid, a);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }

        List<Map.Entry<UUID, PlayerAttributes>> list = new ArrayList<>(all.entrySet());
        // Sorted by level, highest first. List.sort is stable, so players with equal levels keep
        // the HashMap's iteration order.
        list.sort(Comparator.comparingInt((Map.Entry<UUID, PlayerAttributes> e) -> e.getValue().getLevel()).reversed());

        sender.sendMessage(ChatColor.GOLD + "=== Top 10 Players by Level ===");
        int rank = 1;
        for (Map.Entry<UUID, PlayerAttributes> entry : list) {
            // Stops after ten lines even when more players are saved.
            if (rank > 10) {
                break;
            }
            OfflinePlayer offline = Bukkit.getOfflinePlayer(entry.getKey());
            // When the server knows no name for the UUID, the line shows "Player-" followed by the
            // first eight characters of the UUID string.
            String name = offline.getName() != null ? offline.getName() : "Player-" + entry.getKey().toString().substring(0, 8);
            sender.sendMessage(ChatColor.YELLOW + "" + rank + ". " + name + " - Level " + entry.getValue().getLevel());
            rank++;
        }

        // Checked after the loop, so the header is always printed before the empty message.
        if (list.isEmpty()) {
            sender.sendMessage(ChatColor.GRAY + "No players found.");
        }
    }
}
