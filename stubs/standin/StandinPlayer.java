/* Stand-in for a Minecraft server's player, which cannot be had here; see README. */
package standin;

import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * A player who prints what reaches them: each message on its own line after their name, colour
 * codes stripped, menus as they open, teleports.
 */
public class StandinPlayer extends StandinEntity.Mob implements Player {
    private final String name;
    private final StandinInventory.Held inventory = new StandinInventory.Held();
    private StandinInventory open;

    StandinPlayer(StandinServer server, FlatWorld world, UUID id, String name) {
        super(server, id, EntityType.PLAYER, world.getSpawnLocation(), 20.0D, 1.0D);
        attribute(Attribute.GENERIC_MOVEMENT_SPEED, 0.1D);
        attribute(Attribute.GENERIC_ATTACK_SPEED, 4.0D);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent component) {
                server.print("[" + name + " " + position + "] " + ChatColor.stripColor(component.toPlainText()));
            }
        };
    }

    @Override
    public StandinInventory.Held getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory menu) {
        open = (StandinInventory) menu;
        server.print("[" + name + "] opens menu \"" + open.getTitle() + "\"");
        server.printSlots(open);
        return getOpenInventory();
    }

    @Override
    public InventoryView getOpenInventory() {
        return open == null ? null : open::getTitle;
    }

    @Override
    public void closeInventory() {
        if (open != null) {
            // No InventoryCloseEvent is called here, unlike a real server.
            server.print("[" + name + "] closes menu \"" + open.getTitle() + "\"");
            open = null;
        }
    }

    @Override
    public boolean teleport(Location target) {
        // No PlayerTeleportEvent is called, so listeners cannot see or cancel the move, unlike a
        // real server.
        server.print("[" + name + "] teleported to " + target);
        return super.teleport(target);
    }
}
