// Stand-in for the Bukkit server API: an entity, named in the plugins' signatures only.
package org.bukkit.entity;

public interface Entity {
}
