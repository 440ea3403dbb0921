// Stand-in for the Bukkit server API: a plugin that the server enables and disables.
package org.bukkit.plugin;

public interface Plugin {

	void onEnable();

	void onDisable();
}
