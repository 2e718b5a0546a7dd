/* Stand-in for a Minecraft server, which cannot be had here; see README. No physics, AI or network. */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Loads the plugin named by plugin.yml into a folder, hosts one flat world, and carries out the
 * acts of players and the console. Everything it prints is also kept in getOutput().
 */
public class StandinServer implements Server, PluginManager, BukkitScheduler, CommandSender {
    /** Damage of a large fireball's direct hit before any plugin changes it. */
    private static final double FIREBALL_DAMAGE = 6.0D;

    private final File folder;
    private final PrintStream echo;
    private final List<String> output = new ArrayList<>();
    private final FlatWorld world = new FlatWorld(this);
    private final Map<UUID, StandinPlayer> online = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Bar> bossBars = new ArrayList<>();
    /** PlaceholderAPI is present, so the plugin registers its placeholders. */
    private final Plugin placeholderApi = () -> "PlaceholderAPI";
    private JavaPlugin plugin;
    private long currentTick;

    /**
     * @param echo where printed lines also go; null keeps them in getOutput() only
     */
    public StandinServer(File folder, PrintStream echo) {
        this.folder = folder;
        this.echo = echo;
    }

    /**
     * Reads plugin.yml, creates its main class, gives it its data folder and commands, and
     * enables it.
     */
    public void start() throws IOException, ReflectiveOperationException {
        Bukkit.setServer(this);
        PluginDescriptionFile description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        plugin.onEnable();
        print("Enabled " + description.getName() + " " + description.getVersion());
    }

    public void stop() {
        plugin.onDisable();
        print("Disabled " + plugin.getName());
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public FlatWorld getWorld() {
        return world;
    }

    public List<String> getOutput() {
        return output;
    }

    void print(String line) {
        output.add(line);
        if (echo != null) {
            echo.println(line);
        }
    }

    /**
     * The online player with that name, ignoring case.
     */
    public StandinPlayer player(String name) {
        StandinPlayer player = (StandinPlayer) getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("No player online named " + name);
        }
        return player;
    }

    // ---- acts of players and the console ----

    /**
     * A player joins with the offline-mode UUID of its name, at the world's spawn.
     */
    public StandinPlayer join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        if (online.containsKey(id)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        StandinPlayer player = new StandinPlayer(this, world, id, name);
        online.put(id, player);
        knownNames.put(id, name);
        // The join line is printed before the event is called and nothing reads the event
        // afterwards, so a join message a listener sets is never shown, unlike a real server.
        print(name + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandinPlayer player) {
        // The same holds for the quit line: a quit message set on the event is never shown.
        print(player.getName() + " left the game");
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
    }

    /**
     * Runs "/name args" as the sender typed it.
     */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions for the last argument of "/name args"; a trailing space starts a new one.
     */
    public List<String> tab(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^\\s*/", "").split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0]);
        List<String> completions = command == null ? new ArrayList<>()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        print("Completions: " + String.join(", ", completions));
        return completions;
    }

    /**
     * A click on a raw slot of the open view: the menu's slots, then the player's 27 storage
     * slots (9 to 35), then the hotbar (0 to 8).
     */
    public void click(StandinPlayer player, int rawSlot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalArgumentException(player.getName() + " has no menu open");
        }
        callEvent(new InventoryClickEvent(view, player, rawSlot));
    }

    /**
     * A right click in the air with the held item.
     */
    public void use(StandinPlayer player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item.getType().isAir() ? null : item);
        callEvent(event);
        print(player.getName() + " right clicks with " + describe(item) + (event.isCancelled() ? " (cancelled)" : ""));
    }

    public void move(StandinPlayer player, double x, double y, double z, float yaw, float pitch) {
        Location to = new Location(world, x, y, z, yaw, pitch);
        PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
        callEvent(event);
        if (event.isCancelled()) {
            print(player.getName() + " could not move");
            return;
        }
        // The player is placed at the location first asked for even if a handler changed the
        // event's destination, while a real server moves the player to the event's getTo().
        player.place(to);
        print(player.getName() + " moved to " + to + " facing " + yaw + " " + pitch);
    }

    /**
     * The player kills count mobs of the type: the nearest living ones first, then new ones
     * spawned beside the player.
     */
    public void kill(StandinPlayer player, EntityType type, int count) {
        for (int i = 0; i < count; i++) {
            StandinEntity.Mob mob = world.nearestLiving(type, player.getLocation());
            if (mob == null) {
                Location at = player.getLocation();
                mob = (StandinEntity.Mob) world.spawnEntity(new Location(world, at.getX() + 1, at.getY(), at.getZ()), type);
            }
            print(player.getName() + " killed " + type);
            die(mob, player);
        }
    }

    /**
     * The player dies, by the named killer when one is given, and stays dead until respawn.
     */
    public void die(StandinPlayer player, StandinPlayer killer) {
        print(killer == null ? player.getName() + " died" : player.getName() + " was slain by " + killer.getName());
        die((StandinEntity.Mob) player, killer);
    }

    void die(StandinEntity.Mob mob, Player killer) {
        mob.markDead(killer);
        if (mob instanceof StandinPlayer player) {
            callEvent(new PlayerDeathEvent(player));
        } else {
            callEvent(new EntityDeathEvent(mob));
            world.removeEntity(mob);
        }
    }

    public void respawn(StandinPlayer player) {
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, world.getSpawnLocation());
        callEvent(event);
        player.revive();
        player.place(event.getRespawnLocation());
        print(player.getName() + " respawned at " + event.getRespawnLocation());
    }

    /**
     * The player breaks count blocks of the material: the nearest ones set in the world, or one
     * set beside the player when there is none.
     */
    public void breakBlocks(StandinPlayer player, Material material, int count) {
        for (int i = 0; i < count; i++) {
            Location at = player.getLocation();
            Block block = world.nearestSet(material, at);
            if (block == null) {
                block = world.getBlockAt(at.getBlockX() + 1, at.getBlockY(), at.getBlockZ());
                block.setType(material, false);
            }
            BlockBreakEvent event = new BlockBreakEvent(block, player);
            callEvent(event);
            if (event.isCancelled()) {
                print(player.getName() + " could not break " + material + " at " + block.getLocation());
            } else {
                // Breaking only sets air and drops nothing, while a real server drops the block's
                // items when the break goes ahead.
                block.setType(Material.AIR, true);
                print(player.getName() + " broke " + material + " at " + block.getLocation());
            }
        }
    }

    public void place(StandinPlayer player, Material material, int x, int y, int z) {
        Block block = world.getBlockAt(x, y, z);
        // The block still holds its old type while handlers run, while on a real server it already
        // holds the placed type when BlockPlaceEvent is called and cancelling puts the old one
        // back.
        BlockPlaceEvent event = new BlockPlaceEvent(block, player);
        callEvent(event);
        if (event.isCancelled()) {
            print(player.getName() + " could not place " + material + " at " + block.getLocation());
        } else {
            block.setType(material, true);
            print(player.getName() + " placed " + material + " at " + block.getLocation());
        }
    }

    /**
     * The player's last projectile strikes a new mob of the type where it is, then explodes,
     * breaking the blocks next to it.
     */
    public void hit(StandinPlayer player, EntityType type) {
        Entity projectile = player.getLastProjectile();
        if (projectile == null || projectile.isDead()) {
            throw new IllegalArgumentException(player.getName() + " has no projectile in flight");
        }
        Location at = projectile.getLocation();
        StandinEntity.Mob target = (StandinEntity.Mob) world.spawnEntity(at, type);
        EntityDamageByEntityEvent damage = new EntityDamageByEntityEvent(projectile, target, FIREBALL_DAMAGE);
        callEvent(damage);
        if (!damage.isCancelled()) {
            print(projectile.getType() + " hit " + type + " for " + damage.getDamage() + " damage");
            target.damage(damage.getDamage(), player);
        }
        List<Block> blocks = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    Block block = world.getBlockAt(at.getBlockX() + x, at.getBlockY() + y, at.getBlockZ() + z);
                    if (!block.getType().isAir()) {
                        blocks.add(block);
                    }
                }
            }
        }
        EntityExplodeEvent explosion = new EntityExplodeEvent(projectile, blocks);
        callEvent(explosion);
        projectile.remove();
        if (!explosion.isCancelled()) {
            for (Block block : explosion.blockList()) {
                block.setType(Material.AIR, true);
            }
            print(projectile.getType() + " exploded, breaking " + explosion.blockList().size() + " blocks");
        }
    }

    /**
     * Advances the server by ticks, running each scheduled task that falls due.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.next <= currentTick) {
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        task.cancelled = true;
                    }
                    // An exception thrown by the task leaves tick at once and skips the tasks
                    // after it, while Bukkit's scheduler logs it and goes on.
                    task.runnable.run();
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    public String papi(StandinPlayer player, String text) {
        String result = PlaceholderAPI.setPlaceholders(player, text);
        print(result);
        return result;
    }

    public void show(StandinPlayer player) {
        print(player.getName() + " at " + player.getLocation() + (player.isDead() ? " (dead)" : "")
                + ", health " + player.getHealth() + " / " + player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
        print("  movement speed " + player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).getBaseValue()
                + ", attack damage " + player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).getBaseValue()
                + ", attack speed " + player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).getBaseValue());
        print("  held slot " + player.getInventory().getHeldItemSlot());
        printSlots(player.getInventory());
        for (Bar bar : bossBars) {
            if (bar.players.contains(player)) {
                print("  boss bar: " + ChatColor.stripColor(bar.title) + " (" + bar.progress + ")");
            }
        }
    }

    void printSlots(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                print("  slot " + slot + ": " + describe(inventory.getItem(slot)));
            }
        }
    }

    static String describe(ItemStack item) {
        if (item == null || item.getType().isAir()) {
            return "nothing";
        }
        StringBuilder text = new StringBuilder(item.getType().name());
        if (item.getAmount() != 1) {
            text.append(" x").append(item.getAmount());
        }
        ItemMeta meta = item.getItemMeta();
        if (!meta.getDisplayName().isEmpty()) {
            text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
        }
        for (String line : meta.getLore()) {
            text.append(" | ").append(ChatColor.stripColor(line));
        }
        if (!meta.getEnchants().isEmpty()) {
            text.append(' ').append(meta.getEnchants());
        }
        return text.toString();
    }

    // ---- Server ----

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public List<StandinPlayer> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    @Override
    public Player getPlayer(String name) {
        // Only a whole name matches, ignoring case, while Bukkit's getPlayer(String) also accepts
        // the start of a name.
        for (StandinPlayer player : online.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return online.containsKey(uuid) ? online.get(uuid) : world.getEntity(uuid);
    }

    /**
     * Players seen since start keep their name; others have none.
     */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        if (online.containsKey(id)) {
            return online.get(id);
        }
        String name = knownNames.get(id);
        return () -> name;
    }

    @Override
    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        // Colour, style and flags are dropped; only the title, progress and players are kept, for
        // show.
        Bar bar = new Bar();
        bar.title = title;
        bossBars.add(bar);
        return bar;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted here, while Bukkit throws IllegalArgumentException unless the size
        // is a multiple of 9 from 9 to 54.
        return new StandinInventory(size, title);
    }

    // ---- PluginManager ----

    @Override
    public Plugin getPlugin(String name) {
        if (placeholderApi.getName().equals(name)) {
            return placeholderApi;
        }
        return plugin != null && plugin.getName().equals(name) ? plugin : null;
    }

    /**
     * Each @EventHandler method of the listener, by name, after those registered before.
     */
    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        Method[] methods = listener.getClass().getDeclaredMethods();
        // Handlers run in registration order and, within one listener, by method name; the
        // priority in @EventHandler is ignored, while Bukkit orders every handler of an event by
        // priority first.
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, annotation.ignoreCancelled()));
            }
        }
    }

    /**
     * Hands the event to every handler of its type or a supertype, skipping ignoreCancelled
     * handlers once it is cancelled.
     */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (handler.ignoreCancelled && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                // A handler's exception stops the call and reaches the caller wrapped, so later
                // handlers are skipped, while Bukkit logs it and goes on to the next handler.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to "
                        + handler.listener.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- BukkitScheduler ----

    @Override
    public BukkitTask runTaskLater(Plugin owner, Runnable task, long delay) {
        return schedule(task, delay, 0L);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        return schedule(task, delay, Math.max(1L, period));
    }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1L, delay), period);
        tasks.add(task);
        return task;
    }

    // ---- CommandSender: the console ----

    @Override
    public void sendMessage(String message) {
        print("[Console] " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    private record Handler(Listener listener, Method method, boolean ignoreCancelled) {
    }

    private static final class Task implements BukkitTask {
        private final Runnable runnable;
        private final long period;
        private long next;
        private boolean cancelled;

        private Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    private static final class Bar implements BossBar {
        private final List<Player> players = new ArrayList<>();
        private String title;
        private double progress = 1.0D;

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void setProgress(double progress) {
            // Any value is stored, while Bukkit throws IllegalArgumentException for progress
            // outside 0 to 1.
            this.progress = progress;
        }

        @Override
        public void addPlayer(Player player) {
            players.add(player);
        }

        @Override
        public void removeAll() {
            players.clear();
        }
    }
}
