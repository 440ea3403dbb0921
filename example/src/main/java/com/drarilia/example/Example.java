/*
 * Command-line driver for a plugin jar. It prints each registered Spout recipe, builds a player
 * from the arguments, then either right-clicks the named block or calls the registered anvil's
 * onBlockInteract. It ends by printing the damage before and after and the inventory.
 */
package com.drarilia.example;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.inventory.SpoutItemStack;
import org.getspout.spoutapi.inventory.SpoutShapedRecipe;
import org.getspout.spoutapi.material.block.GenericCubeCustomBlock;
import org.getspout.spoutapi.player.SpoutPlayer;

/**
 * Plays the server for a plugin jar: loads and enables it, hands it one right-click by a player
 * holding a damaged item, prints what changed and disables it.
 */
public class Example {

	/** The server log that plugins write to; held so that it keeps the handler below. */
	static final Logger MINECRAFT = Logger.getLogger("Minecraft");

	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("usage: java -jar example.jar <plugin jar> <clicked block|anvil> <held item> <damage> [<material>:<amount> ...]");
			System.exit(1);
		}
		// Without parent handlers, each log message skips the root console handler and is printed
		// only once, by the handler below.
		MINECRAFT.setUseParentHandlers(false);
		MINECRAFT.addHandler(new Handler() {
			public void publish(LogRecord record) {
				System.out.println(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});

		PluginManager manager = new Server().getPluginManager();
		// The stub loader gives the plugin a data folder, which holds its config.yml, named after
		// the plugin and placed beside the jar.
		Plugin plugin = manager.loadPlugin(new File(args[0]));
		manager.enablePlugin(plugin);
		GenericCubeCustomBlock anvil = null;
		for (SpoutShapedRecipe recipe : SpoutManager.getMaterialManager().getRecipes()) {
			System.out.println("Recipe: rows " + String.join(" ", recipe.getShape()) + ", ingredients "
					+ recipe.getIngredientMap() + ", result " + recipe.getResult());
			// Every result is cast to SpoutItemStack; when several results are
			// GenericCubeCustomBlocks, the last one is used.
			if (((SpoutItemStack) recipe.getResult()).getMaterial() instanceof GenericCubeCustomBlock block) {
				anvil = block;
			}
		}

		ItemStack held = new ItemStack(Material.valueOf(args[2]), 1);
		held.setDurability(Short.parseShort(args[3]));
		// Arguments after the first four fill the inventory slots in order, each as
		// material:amount, so IRON_INGOT:3 becomes three iron ingots; an unknown name makes
		// valueOf throw.
		ItemStack[] stacks = new ItemStack[args.length - 4];
		for (int i = 0; i < stacks.length; i++) {
			String[] stack = args[i + 4].split(":");
			stacks[i] = new ItemStack(Material.valueOf(stack[0]), Integer.parseInt(stack[1]));
		}
		Inventory inventory = new Inventory(stacks);
		SpoutPlayer player = new SpoutPlayer(held, inventory);

		if (args[1].equals("anvil")) {
			if (anvil == null) {
				System.out.println("No anvil is registered");
			} else {
				System.out.println("Anvil onBlockInteract returned " + anvil.onBlockInteract(null, 0, 64, 0, player));
			}
		} else {
			System.out.println("Right-click on " + args[1]);
			manager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new Block(Material.valueOf(args[1]))));
		}
		// args[3] is the damage as typed, and getDurability is the damage on the same stack after
		// the plugin acted.
		System.out.println("Held " + held.getType() + " damage: " + args[3] + " -> " + held.getDurability());
		System.out.println("Inventory: " + inventory);
		manager.disablePlugin(plugin);
	}
}
