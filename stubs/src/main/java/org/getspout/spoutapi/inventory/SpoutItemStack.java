// Stand-in for the Spout plugin API: a stack of a Spout material, which has no vanilla type.
package org.getspout.spoutapi.inventory;

import org.bukkit.inventory.ItemStack;
import org.getspout.spoutapi.material.Material;

public class SpoutItemStack extends ItemStack {

	private final Material material;

	public SpoutItemStack(Material material, int amount) {
		super(null, amount);
		this.material = material;
	}

	public Material getMaterial() {
		return material;
	}

	@Override
	public String toString() {
		return material + " x " + getAmount();
	}
}
