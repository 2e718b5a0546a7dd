/*
 * Plugin entry point that wires every manager and listener together on enable and saves state on
 * disable. onEnable writes the default config and builds the managers in dependency order, each
 * receiving the instances it needs through its constructor. It then registers the event listeners
 * and command executors, starts the mana manager and hooks into PlaceholderAPI when that plugin is
 * present. The getters expose the shared manager instances to other classes such as the
 * placeholder expansion.
 */
package com.example.sololeveling999;

import org.bukkit.plugin.java.JavaPlugin;

public class SoloLeveling999 extends JavaPlugin {
    private AttributeManager attributeManager;
    private EXPManager expManager;
    private AttributeApplicator attributeApplicator;
    private ManaManager manaManager;
    private PortalManager portalManager;
    private AwakeningManager awakeningManager;
    private ArenaManager arenaManager;
    private DailyQuestManager dailyQuestManager;
    private GUI gui;

    @Override
    public void onEnable() {
        // Copies the bundled config only when no config file exists yet, before any manager reads
        // settings.
        saveDefaultConfig();
        // Each manager is created after the ones passed into it, so reordering these lines can
        // hand a constructor a null.
        attributeManager = new AttributeManager(this);
        manaManager = new ManaManager(this, attributeManager);
        attributeApplicator = new AttributeApplicator(this, attributeManager, manaManager);
        portalManager = new PortalManager(this);
        arenaManager = new ArenaManager(this, attributeManager, attributeApplicator);
        awakeningManager = new AwakeningManager(this, attributeManager, portalManager, arenaManager);
        dailyQuestManager = new DailyQuestManager(this, attributeManager);
        expManager = new EXPManager(this, attributeManager, awakeningManager, dailyQuestManager);
        gui = new GUI(this);

        CommandHandler commandHandler = new CommandHandler(this, gui);
        // The GUI is registered as a listener in its own right, besides being passed to the
        // command handler and to the portal listener.
        getServer().getPluginManager().registerEvents(gui, this);
        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(attributeManager, attributeApplicator, this, manaManager, awakeningManager, portalManager, dailyQuestManager), this);
        getServer().getPluginManager().registerEvents(new QuestItemListener(this, awakeningManager), this);
        getServer().getPluginManager().registerEvents(new PortalListener(portalManager, gui, attributeManager), this);
        getServer().getPluginManager().registerEvents(new ArenaListener(arenaManager), this);
        getServer().getPluginManager().registerEvents(new MageAbilityListener(this, attributeManager, manaManager), this);
        getServer().getPluginManager().registerEvents(new MobKillListener(expManager, dailyQuestManager), this);
        getServer().getPluginManager().registerEvents(new PvPListener(expManager), this);

        // Each command name must be declared in plugin.yml, because getCommand returns null
        // otherwise and the call on it fails. One CommandHandler serves all seven commands, and
        // three of them also take tab completion from it.
        getCommand("sololeveling999").setExecutor(commandHandler);
        getCommand("stats").setExecutor(commandHandler);
        getCommand("maingui").setExecutor(commandHandler);
        getCommand("resetstats").setExecutor(commandHandler);
        getCommand("leaderboard").setExecutor(commandHandler);
        getCommand("statinfo").setExecutor(commandHandler);
        getCommand("quest").setExecutor(commandHandler);
        getCommand("sololeveling999").setTabCompleter(commandHandler);
        getCommand("statinfo").setTabCompleter(commandHandler);
        getCommand("quest").setTabCompleter(commandHandler);

        // Mana is started only after all listeners and commands are registered.
        manaManager.start();
        registerPlaceholderSupport();
    }

    @Override
    public void onDisable() {
        // Attribute data is saved before the mana manager stops.
        attributeManager.saveAttributes();
        if (manaManager != null) {
            manaManager.stop();
        }
    }

    public AttributeManager getAttributeManager() {
        return attributeManager;
    }

    public EXPManager getExpManager() {
        return expManager;
    }

    public AttributeApplicator getAttributeApplicator() {
        return attributeApplicator;
    }

    public ManaManager getManaManager() {
        return manaManager;
    }

    public AwakeningManager getAwakeningManager() {
        return awakeningManager;
    }

    public ArenaManager getArenaManager() {
        return arenaManager;
    }

    public PortalManager getPortalManager() {
        return portalManager;
    }

    public DailyQuestManager getDailyQuestManager() {
        return dailyQuestManager;
    }

    private void registerPlaceholderSupport() {
        // Returning before the expansion is constructed means its PlaceholderAPI superclass is
        // needed only when that plugin is loaded.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") == null) {
            return;
        }
        // PlaceholderAPI bridge is optional; plugin still runs if PAPI is missing.
        try {
            new SoloLevelingPlaceholderExpansion(this).register();
        } catch (Throwable ignored) {
            // Registration failures are ignored so the plugin keeps running.
        }
    }
}
