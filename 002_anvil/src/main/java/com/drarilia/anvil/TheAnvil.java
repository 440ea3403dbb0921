/*
 * Lets players repair damaged tools, weapons and armour by right-clicking a block of iron while
 * holding the item, paying one unit of a matching material from their inventory. Enabling the
 * plugin constructs the inner listener, whose constructor registers it with the server's plugin
 * manager, so interact events reach onPlayerInteract with no further setup. That handler picks a
 * decrement and a material from the held item's type, lowers the item's damage value through
 * calcDurability, and then takes one unit of the material out with removeInventoryItems. Enable
 * and disable both report through log, which creates its Logger on first use and keeps it in a
 * field.
 */
package com.drarilia.anvil;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; the server drives it through onEnable and onDisable, and the inner listener
 * borrows its calcDurability and removeInventoryItems helpers.
 */
public class TheAnvil extends JavaPlugin {

	/**
	 * Null until the first call to log, which fills it and reuses it afterwards.
	 */
	Logger			log;
	/**
	 * Assigned once in onEnable to the listener, which has already registered itself by the time
	 * this field is set.
	 */
	RClickListener	clickListener;

	/**
	 * Reports the version read from the plugin's description through log, which adds the
	 * [TheAnvil] prefix.
	 */
	public void onDisable() {
		log("v" + this.getDescription().getVersion() + " is now disabled!");
	}

	/**
	 * Creating the listener is all the setup needed, because its constructor registers it; the
	 * enabled message is logged only after that constructor returns without throwing.
	 */
	public void onEnable() {
		clickListener = new RClickListener(this);
		log("v" + this.getDescription().getVersion() + " is now enabled!");
	}

	/**
	 * Non-static inner class: its unqualified calls to calcDurability and removeInventoryItems go
	 * to the enclosing TheAnvil instance, while the owner field holds the same plugin for server
	 * access.
	 */
	public class RClickListener implements Listener {

		/**
		 * The plugin passed to the constructor; only used here to reach the server's plugin
		 * manager.
		 */
		TheAnvil	owner;

		public RClickListener(TheAnvil plugin) {
			owner = plugin;
			// Registration happens inside the constructor, so the listener must be ready before
			// this line; Bukkit then routes events to its @EventHandler method, onPlayerInteract.
			owner.getServer().getPluginManager().registerEvents(this, plugin);
		}

		// Right-clicking an iron block repairs the held item, using up one
		// unit of its repair material.
		@EventHandler
		public void onPlayerInteract(PlayerInteractEvent event) {
			// Only right-clicks on a block qualify; clicks in the air and left-clicks leave the
			// handler with no effect.
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// The iron block serves as the anvil; any other block ends the handler, and the
				// handler never cancels the event in any case.
				if (event.getClickedBlock().getType().equals(Material.IRON_BLOCK)) {
					Player player = event.getPlayer();

					// Durability here is the damage taken, so 0 means undamaged; such items skip
					// every branch and no material is spent. Any held stack with a nonzero value
					// goes on, but only the types listed below act on it.
					if (player.getItemInHand().getDurability() > 0) {
						short maxDura = player.getItemInHand().getData()
								.getItemType().getMaxDurability();
						// The damage is what calcDurability lowers, so it alone decides the
						// repaired result.
						short dura = player.getItemInHand()
								.getDurability();

						// Bows
						if (player.getItemInHand().getType()
								.equals(Material.BOW)) {
							// Bows take string. Each material group below starts its own if, yet a
							// held item has a single type, so at most one branch matches per click
							// and at most one unit is consumed.
							if (player.getInventory().contains(Material.STRING.getId())) {
								// Example: a bow with damage 300 becomes 172; one with damage 100
								// drops to 0, since calcDurability floors at zero. The material is
								// only checked for presence, so one string repays any damage up to
								// 128.
								player.getItemInHand()
										.setDurability(
												calcDurability(dura, maxDura, 128));
								// Removal follows the repair and is reached only after contains
								// found the material; if the material is missing, neither the item
								// nor the inventory changes.
								removeInventoryItems(player.getInventory(),
										Material.STRING, 1);
							}
						}

						// Iron Items
						// Pickaxe
						if (player.getItemInHand().getType().equals(Material.IRON_PICKAXE)) {
							// Iron gear uses iron ingots, with decrements of 83 for pickaxe and
							// axe, 125 for sword and hoe, 250 for spade, 56 for boots, 30 for
							// chestplate, 33 for helmet and 32 for leggings. Example: an iron
							// pickaxe at damage 200 comes back at 117.
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 83));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						} // Sword
						else if (player.getItemInHand().getType()
								.equals(Material.IRON_SWORD)) {
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 125));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						} // Axe
						else if (player.getItemInHand().getType()
								.equals(Material.IRON_AXE)) {
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 83));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						} // Spade
						else if (player.getItemInHand().getType()
								.equals(Material.IRON_SPADE)) {
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 250));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						} // Hoe
						else if (player.getItemInHand().getType()
								.equals(Material.IRON_HOE)) {
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 125));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						} // Boots
						else if (player.getItemInHand().getType()
								.equals(Material.IRON_BOOTS)) {
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 56));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						} // Chestplate
						else if (player.getItemInHand().getType()
								.equals(Material.IRON_CHESTPLATE)) {
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 30));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						} // Helmet
						else if (player.getItemInHand().getType()
								.equals(Material.IRON_HELMET)) {
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 33));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						} // Leggings
						else if (player.getItemInHand().getType()
								.equals(Material.IRON_LEGGINGS)) {
							if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 32));
								removeInventoryItems(player.getInventory(),
										Material.IRON_INGOT, 1);
							}
						}

						// Stone Items
						// Pickaxe
						if (player.getItemInHand().getType()
								.equals(Material.STONE_PICKAXE)) {
							// Stone tools consume cobblestone; an axe at damage 100 with decrement
							// 44 ends at 56, while a spade at the same damage reaches 0 with its
							// 132.
							if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 44));
								removeInventoryItems(player.getInventory(),
										Material.COBBLESTONE, 1);
							}
						} // Hoe
						else if (player.getItemInHand().getType()
								.equals(Material.STONE_HOE)) {
							if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 66));
								removeInventoryItems(player.getInventory(),
										Material.COBBLESTONE, 1);
							}
						} // Sword
						else if (player.getItemInHand().getType()
								.equals(Material.STONE_SWORD)) {
							if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 66));
								removeInventoryItems(player.getInventory(),
										Material.COBBLESTONE, 1);
							}
						} // Axe
						else if (player.getItemInHand().getType()
								.equals(Material.STONE_AXE)) {
							if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 44));
								removeInventoryItems(player.getInventory(),
										Material.COBBLESTONE, 1);
							}
						} // Spade
						else if (player.getItemInHand().getType()
								.equals(Material.STONE_SPADE)) {
							if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 132));
								removeInventoryItems(player.getInventory(),
										Material.COBBLESTONE, 1);
							}
						}

						// Gold Items
						// Pickaxe
						if (player.getItemInHand().getType()
								.equals(Material.GOLD_PICKAXE)) {
							// Gold items consume gold ingots; with small decrements a golden
							// pickaxe at damage 30 needs three clicks and three ingots to reach 0,
							// going 30, 19, 8, 0.
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 11));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						} // Sword
						else if (player.getItemInHand().getType()
								.equals(Material.GOLD_SWORD)) {
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 16));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						} // Axe
						else if (player.getItemInHand().getType()
								.equals(Material.GOLD_AXE)) {
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 11));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						} // Spade
						else if (player.getItemInHand().getType()
								.equals(Material.GOLD_SPADE)) {
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 33));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						} // Hoe
						else if (player.getItemInHand().getType()
								.equals(Material.GOLD_HOE)) {
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 14));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						} // Boots
						else if (player.getItemInHand().getType()
								.equals(Material.GOLD_BOOTS)) {
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 23));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						} // Chestplate
						else if (player.getItemInHand().getType()
								.equals(Material.GOLD_CHESTPLATE)) {
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 14));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						} // Helmet
						else if (player.getItemInHand().getType()
								.equals(Material.GOLD_HELMET)) {
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 15));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						} // Leggings
						else if (player.getItemInHand().getType()
								.equals(Material.GOLD_LEGGINGS)) {
							if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 15));
								removeInventoryItems(player.getInventory(),
										Material.GOLD_INGOT, 1);
							}
						}

						// Wood Items
						// Pickaxe
						if (player.getItemInHand().getType()
								.equals(Material.WOOD_PICKAXE)) {
							// Wood items consume Material.WOOD; a wooden sword at damage 45 goes
							// to 15, then to 0 on a second click.
							if (player.getInventory().contains(Material.WOOD.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 20));
								removeInventoryItems(player.getInventory(),
										Material.WOOD, 1);
							}
						} // Sword
						else if (player.getItemInHand().getType()
								.equals(Material.WOOD_SWORD)) {
							if (player.getInventory().contains(Material.WOOD.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 30));
								removeInventoryItems(player.getInventory(),
										Material.WOOD, 1);
							}
						} // Hoe
						else if (player.getItemInHand().getType()
								.equals(Material.WOOD_HOE)) {
							if (player.getInventory().contains(Material.WOOD.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 30));
								removeInventoryItems(player.getInventory(),
										Material.WOOD, 1);
							}
						} // Axe
						else if (player.getItemInHand().getType()
								.equals(Material.WOOD_AXE)) {
							if (player.getInventory().contains(Material.WOOD.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 20));
								removeInventoryItems(player.getInventory(),
										Material.WOOD, 1);
							}
						} // Spade
						else if (player.getItemInHand().getType()
								.equals(Material.WOOD_SPADE)) {
							if (player.getInventory().contains(Material.WOOD.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 60));
								removeInventoryItems(player.getInventory(),
										Material.WOOD, 1);
							}
						}

						// Diamond Items
						// Pickaxe
						if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_PICKAXE)) {
							// Diamond gear consumes diamonds; a spade's 1562 clears any smaller
							// damage in one click, while a chestplate at damage 200 with decrement
							// 66 needs four diamonds, going 134, 68, 2, 0.
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 521));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						} // Sword
						else if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_SWORD)) {
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 781));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						} // Axe
						else if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_AXE)) {
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 521));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						} // Spade
						else if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_SPADE)) {
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand()
										.setDurability(
												calcDurability(dura, maxDura, 1562));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						} // Hoe
						else if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_HOE)) {
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 781));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						} // Boots
						else if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_BOOTS)) {
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 108));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						} // Chestplate
						else if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_CHESTPLATE)) {
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 66));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						} // Helmet
						else if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_HELMET)) {
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 73));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						} // Leggings
						else if (player.getItemInHand().getType()
								.equals(Material.DIAMOND_LEGGINGS)) {
							if (player.getInventory().contains(Material.DIAMOND.getId())) {
								player.getItemInHand().setDurability(
										calcDurability(dura, maxDura, 32));
								removeInventoryItems(player.getInventory(),
										Material.DIAMOND, 1);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Returns the new damage value: the current damage minus decrement, floored at 0, and 0 for a
	 * negative input. Worked: dura 100 with decrement 83 gives 17; dura 50 with decrement 83 gives
	 * 0.
	 */
	public short calcDurability(short dura, short maxDura, int decrement) {
		// A negative damage value is set straight to 0 instead of being lowered further.
		if (dura >= 0) {
			// The subtraction runs in int, so it cannot wrap before the comparison, and the cast
			// back to short keeps the value because it lies between 0 and dura.
			if (dura - decrement >= 0) {
				dura = (short) (dura - decrement);
			} else {
				dura = 0;
			}
		} else {
			dura = 0;
		}
		return dura;
	}

	/**
	 * Takes amount items of type out of inv, working through matching stacks in slot order until
	 * the amount is met. Example: stacks of 3 and 5 with amount 4 clear the first slot, leaving 1
	 * still owed, and bring the second down to 4. If the inventory holds fewer than amount, every
	 * matching stack is cleared and the method returns without signalling the shortfall.
	 */
	public void removeInventoryItems(Inventory inv, Material type, int amount) {
		ItemStack[] contents = inv.getContents();
		for (int slot = 0; slot < contents.length; slot++) {
			ItemStack is = contents[slot];
			// Slots may be null in the contents array; the check skips them before reading a type.
			if ((is != null) && (is.getType() == type)) {
				// What would remain in this stack; a negative value is the part still owed to
				// later stacks.
				int newamount = is.getAmount() - amount;
				if (newamount > 0) {
					// This stack covers the rest of the request, so the loop stops here.
					is.setAmount(newamount);
					break;
				} else {
					// A stack used up exactly or overdrawn is cleared by slot index through the
					// inventory itself, not through the array entry.
					inv.clear(slot);
					// Carries the shortfall forward, e.g. newamount -1 leaves amount 1 for the
					// next matching slot; 0 means this stack met the request exactly.
					amount = -newamount;
					if (amount == 0) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Writes msg at INFO level to the logger named "Minecraft", prefixed with [TheAnvil].
	 */
	public void log(String msg) {
		// Lazy lookup, so log works from any callback, including before onEnable has run; later
		// calls reuse the stored Logger.
		if (log == null) {
			log = Logger.getLogger("Minecraft");
		}
		log.info("[TheAnvil] " + msg);
	}

}
