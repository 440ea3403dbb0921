// Stand-in for the Bukkit server API: a stack of items of one material, with its damage.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {

	private final Material type;
	private int amount;
	private short durability;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** The damage taken; 0 is undamaged. */
	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/** The item's type. */
	public MaterialData getData() {
		return new MaterialData(type);
	}

	@Override
	public String toString() {
		return type + " x " + amount;
	}
}
