// Stand-in for the Spout plugin API: a player on a Spout server.
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SpoutPlayer extends Player {

	public SpoutPlayer(ItemStack itemInHand, Inventory inventory) {
		super(itemInHand, inventory);
	}
}
