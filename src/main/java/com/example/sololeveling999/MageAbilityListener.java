/*
 * Lets Mage-class players spend mana to shoot a large fireball by right-clicking the fireball
 * item, and adds intelligence-based damage when that fireball hits. The interact handler checks
 * item, click type, class and mana in that order, launches the projectile and stores the bonus on
 * it as metadata. The damage handler reads that metadata back from any LargeFireball damager and
 * adds it to the hit. The metadata key is the only link between the two handlers.
 */
package com.example.sololeveling999;

import org.bukkit.ChatColor;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

class MageAbilityListener implements Listener {
    private final SoloLeveling999 plugin;
    private final AttributeManager attributeManager;
    private final ManaManager manaManager;

    public MageAbilityListener(SoloLeveling999 plugin, AttributeManager attributeManager, ManaManager manaManager) {
        this.plugin = plugin;
        this.attributeManager = attributeManager;
        this.manaManager = manaManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        ItemStack item = event.getItem();
        // Checked first so interactions with other items are left untouched and never cancelled.
        if (!CustomItems.isFireballItem(item, plugin)) {
            return;
        }
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        // Cancelled once the item and a right click are confirmed, even if the class or mana
        // checks below fail.
        event.setCancelled(true);
        Player player = event.getPlayer();
        PlayerAttributes attrs = attributeManager.getPlayerAttributes(player);
        if (attrs == null || attrs.getPlayerClass() != PlayerClass.MAGE) {
            player.sendMessage(ChatColor.RED + "Only Mages can use this item.");
            return;
        }
        // consumeMana deducts only when the full cost is available, so a failed cast costs
        // nothing.
        int cost = plugin.getConfig().getInt("mana.fireball_cost", 5);
        if (!manaManager.consumeMana(player, cost)) {
            player.sendMessage(ChatColor.RED + "Not enough mana.");
            return;
        }
        LargeFireball fireball = player.launchProjectile(LargeFireball.class);
        fireball.setVelocity(player.getLocation().getDirection().normalize().multiply(1.2));
        // Extra damage scales with class-adjusted intelligence and is applied when the fireball hits
        double intel = attrs.getIntelligence() * ClassBonusUtil.getMultiplier(plugin, attrs, "intelligence");
        // For example, intelligence 10 with a class multiplier of 1.5 and the default 2.0 per
        // point gives 15 × 2.0 = 30.0 extra damage.
        double extra = intel * plugin.getConfig().getDouble("intelligence.magic_damage_per_point", 2.0);
        fireball.setMetadata("mage_fireball_damage", new FixedMetadataValue(plugin, extra));
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof LargeFireball)) {
            return;
        }
        LargeFireball fireball = (LargeFireball) event.getDamager();
        // Fireballs without this metadata, such as ones not launched here, keep their normal
        // damage.
        if (!fireball.hasMetadata("mage_fireball_damage")) {
            return;
        }
        double bonus = fireball.getMetadata("mage_fireball_damage").get(0).asDouble();
        event.setDamage(event.getDamage() + bonus);
    }
}
