/*
 * Tests the anvil plugin loaded through the stub PluginManager: enabling registers a listener
 * that, on a right-click of an iron block, repairs the held item and takes one unit of material
 * from the inventory. The @BeforeEach adds the log handler and then loads and enables a new
 * plugin, so every test starts enabled and finds the enable message at index 0.
 */
package com.drarilia.anvil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plugin as the stand-in server loads it from target/classes. */
class TheAnvilTest {

	/** Held, so that the logger the plugin looks up is the one that carries the handler. */
	static final Logger MINECRAFT = Logger.getLogger("Minecraft");

	/**
	 * JUnit makes a new test instance for each test, and so a new Server with no listeners.
	 */
	final Server server = new Server();
	final List<String> logged = new ArrayList<>();
	final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			logged.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	TheAnvil plugin;

	@BeforeEach
	void enable() throws Exception {
		MINECRAFT.addHandler(handler);
		plugin = (TheAnvil) server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
	}

	@AfterEach
	void removeHandler() {
		MINECRAFT.removeHandler(handler);
	}

	static ItemStack damaged(Material type, int damage) {
		ItemStack item = new ItemStack(type, 1);
		item.setDurability((short) damage);
		return item;
	}

	void click(Action action, Material block, ItemStack held, Inventory inventory) throws Exception {
		server.getPluginManager().callEvent(new PlayerInteractEvent(new Player(held, inventory), action, new Block(block)));
	}

	@Test
	void enableRegistersTheListenerThatRepairsOnAnIronBlock() throws Exception {
		assertEquals("[TheAnvil] v1.0 is now enabled!", logged.get(0));
		ItemStack sword = damaged(Material.IRON_SWORD, 300);
		ItemStack ingots = new ItemStack(Material.IRON_INGOT, 3);
		click(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, sword, new Inventory(ingots));
		// 300 drops by 125, half of the iron sword's 250 max durability in the stub Material, to
		// 175, for one of the three ingots.
		assertEquals(175, sword.getDurability());
		assertEquals(2, ingots.getAmount());
	}

	@Test
	void disableLogs() {
		// The stub also drops this plugin's listeners, so any later click in this test would reach
		// none of them.
		server.getPluginManager().disablePlugin(plugin);
		assertEquals("[TheAnvil] v1.0 is now disabled!", logged.get(1));
	}

	@Test
	void repairFloorsTheDamageAtZeroAndTakesTheLastUnit() throws Exception {
		ItemStack bow = damaged(Material.BOW, 100);
		Inventory inventory = new Inventory(new ItemStack(Material.STRING, 1));
		click(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, bow, inventory);
		// A repair larger than the bow's 100 damage stops at 0, and taking the only string leaves
		// its slot null.
		assertEquals(0, bow.getDurability());
		assertNull(inventory.getContents()[0]);
	}

	/**
	 * Expects the click to leave the pickaxe's damage and the stack of two untouched.
	 */
	void assertNothingChanges(Action action, Material block, int damage, Material material) throws Exception {
		ItemStack pick = damaged(Material.DIAMOND_PICKAXE, damage);
		ItemStack stack = new ItemStack(material, 2);
		click(action, block, pick, new Inventory(stack));
		assertEquals(damage, pick.getDurability());
		assertEquals(2, stack.getAmount());
	}

	@Test
	void nothingChangesWithoutDamageMaterialIronBlockOrRightClick() throws Exception {
		// Each call changes one condition of a repair: zero damage, gold instead of diamond,
		// cobblestone instead of an iron block, and a left click instead of a right.
		assertNothingChanges(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, 0, Material.DIAMOND);
		assertNothingChanges(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, 50, Material.GOLD_INGOT);
		assertNothingChanges(Action.RIGHT_CLICK_BLOCK, Material.COBBLESTONE, 50, Material.DIAMOND);
		assertNothingChanges(Action.LEFT_CLICK_BLOCK, Material.IRON_BLOCK, 50, Material.DIAMOND);
	}

	@Test
	void removeInventoryItemsShrinksOneStackOrEmptiesItTakesTheRestFromTheNextAndLeavesEqualStacks() {
		ItemStack five = new ItemStack(Material.WOOD, 5);
		plugin.removeInventoryItems(new Inventory(five), Material.WOOD, 1);
		assertEquals(4, five.getAmount());

		ItemStack four = new ItemStack(Material.WOOD, 4);
		Inventory inventory = new Inventory(new ItemStack(Material.WOOD, 3), new ItemStack(Material.DIAMOND, 1), four);
		// The first wood slot gives up all 3 and is emptied, the diamond is skipped, and the last
		// stack gives the other 2, going from 4 to 2.
		plugin.removeInventoryItems(inventory, Material.WOOD, 5);
		assertNull(inventory.getContents()[0]);
		assertEquals(1, inventory.getContents()[1].getAmount());
		assertEquals(2, four.getAmount());

		ItemStack second = new ItemStack(Material.WOOD, 1);
		inventory = new Inventory(new ItemStack(Material.WOOD, 1), second);
		// The first stack covers the whole amount, so the second stays in place as the same
		// object.
		plugin.removeInventoryItems(inventory, Material.WOOD, 1);
		assertNull(inventory.getContents()[0]);
		assertSame(second, inventory.getContents()[1]);
	}
}
