// Stand-in for the Bukkit server API: an inventory of slots, null where a slot is empty.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {

	private final ItemStack[] contents;

	public Inventory(ItemStack... contents) {
		this.contents = contents.clone();
	}

	/** Whether any slot holds a stack of the material with this id. */
	public boolean contains(int id) {
		for (ItemStack item : contents) {
			if (item != null && item.getType().getId() == id) {
				return true;
			}
		}
		return false;
	}

	/** The live stacks, so a change to one is a change to the inventory. */
	public ItemStack[] getContents() {
		return contents;
	}

	/** Empties the slot with this index. */
	public void clear(int index) {
		contents[index] = null;
	}

	@Override
	public String toString() {
		return Arrays.toString(contents);
	}
}
