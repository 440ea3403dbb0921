// Stand-in for the Bukkit server API: a face of a block, named in the plugins' signatures only.
package org.bukkit.block;

public enum BlockFace {
}
