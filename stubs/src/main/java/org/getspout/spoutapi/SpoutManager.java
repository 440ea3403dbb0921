// Stand-in for the Spout plugin API: the entry point to Spout's managers.
package org.getspout.spoutapi;

import org.getspout.spoutapi.material.MaterialManager;

public class SpoutManager {

	private static final MaterialManager materialManager = new MaterialManager();

	public static MaterialManager getMaterialManager() {
		return materialManager;
	}
}
