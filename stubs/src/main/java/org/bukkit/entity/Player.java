// Stand-in for the Bukkit server API: a player with the stack in hand and an inventory.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player implements LivingEntity {

	private final ItemStack itemInHand;
	private final Inventory inventory;

	public Player(ItemStack itemInHand, Inventory inventory) {
		this.itemInHand = itemInHand;
		this.inventory = inventory;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
