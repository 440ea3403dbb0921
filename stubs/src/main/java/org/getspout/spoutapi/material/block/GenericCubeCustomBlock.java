// Stand-in for the Spout plugin API: a custom cube block that a plugin adds. Its texture is not
// drawn, since no client renders here.
package org.getspout.spoutapi.material.block;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;
import org.getspout.spoutapi.material.Material;
import org.getspout.spoutapi.player.SpoutPlayer;

public class GenericCubeCustomBlock extends Material {

	public GenericCubeCustomBlock(Plugin plugin, String name, String texture, int textureSize) {
		super(name);
	}

	/** Only drawing reads this, and nothing is drawn here. */
	public void setOpaque(boolean opaque) {
	}

	/** Called by the server when a player right-clicks a placed block; true when it handled it. */
	public boolean onBlockInteract(World world, int x, int y, int z, SpoutPlayer player) {
		return false;
	}
}
