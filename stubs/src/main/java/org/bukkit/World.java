// Stand-in for the Bukkit server API: a world, named in the plugins' signatures only.
package org.bukkit;

public interface World {
}
