// Stand-in for the Bukkit server API: a living entity, named in the plugins' signatures only.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
}
