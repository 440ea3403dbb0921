/*
 * Loads the anvil plugin through the stub PluginManager and checks both of its modes. With
 * config.yml absent or useSpout false, a right-click on an iron block repairs the held item from
 * the player's inventory. With useSpout true, the plugin registers a crafting recipe whose result
 * material, an Anvil, repairs on interact while the iron-block repair stays off. Each test calls
 * enable, which resets config.yml and then loads and enables a new plugin instance in this test's
 * own Server. Recipes are read back through the static SpoutManager.
 */
package com.drarilia.anvil;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.inventory.SpoutItemStack;
import org.getspout.spoutapi.inventory.SpoutShapedRecipe;
import org.getspout.spoutapi.material.MaterialData;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plugin as the stand-in server loads it from target/classes, with target/TheAnvil as its data folder. */
class TheAnvilTest {

	/**
	 * enable deletes and rewrites this file, so each test reads its own config rather than one an
	 * earlier test left.
	 */
	static final File CONFIG = new File("target/TheAnvil/config.yml");

	/** Held, so that the logger the plugin looks up is the one that carries the handler. */
	static final Logger MINECRAFT = Logger.getLogger("Minecraft");

	/**
	 * JUnit makes a new test instance for each test, so each gets a new Server and listener map,
	 * but SpoutManager's recipes are static and are not reset.
	 */
	final Server server = new Server();
	/**
	 * Messages are kept in arrival order; the enable message is at index 0 because the handler is
	 * added before any test enables the plugin.
	 */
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

	@BeforeEach
	void catchLog() {
		MINECRAFT.addHandler(handler);
	}

	@AfterEach
	void removeHandler() {
		MINECRAFT.removeHandler(handler);
	}

	/** Enables the plugin with the given config.yml, or with none. */
	TheAnvil enable(String config) throws Exception {
		// Deleting first makes enable(null) mean no file at all, so the plugin has to write its
		// defaults.
		CONFIG.delete();
		if (config != null) {
			CONFIG.getParentFile().mkdirs();
			Files.writeString(CONFIG.toPath(), config);
		}
		TheAnvil plugin = (TheAnvil) server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugin(plugin);
		return plugin;
	}

	/** The recipe that the last enable in Spout mode registered. */
	static SpoutShapedRecipe lastRecipe() {
		// The material manager is static and only appended to, so recipes from earlier tests stay
		// in the list; the last entry is the one this test's enable added.
		List<SpoutShapedRecipe> recipes = SpoutManager.getMaterialManager().getRecipes();
		return recipes.get(recipes.size() - 1);
	}

	static Anvil registeredAnvil() {
		// Both casts throw ClassCastException, failing the test, unless the result is a
		// SpoutItemStack whose material is an Anvil.
		return (Anvil) ((SpoutItemStack) lastRecipe().getResult()).getMaterial();
	}

	static ItemStack damaged(Material type, int damage) {
		ItemStack item = new ItemStack(type, 1);
		item.setDurability((short) damage);
		return item;
	}

	void click(Action action, Material block, ItemStack held, Inventory inventory) throws Exception {
		// The stub dispatches the event reflectively to registered @EventHandler methods, so the
		// plugin only sees it if one of its listeners is registered.
		server.getPluginManager().callEvent(new PlayerInteractEvent(new SpoutPlayer(held, inventory), action, new Block(block)));
	}

	@Test
	void firstEnableWritesTheConfigAndRepairsOnAnIronBlock() throws Exception {
		enable(null);
		// trim drops the line break that YAML writes after the single entry.
		assertEquals("useSpout: false", Files.readString(CONFIG.toPath()).trim());
		assertEquals("[TheAnvil] v1.0 is now enabled!", logged.get(0));
		ItemStack sword = damaged(Material.IRON_SWORD, 300);
		ItemStack ingots = new ItemStack(Material.IRON_INGOT, 3);
		click(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, sword, new Inventory(ingots));
		// 300 minus 125 leaves 175; 125 is half of the 250 max durability that the stub Material
		// gives IRON_SWORD, and one of the three ingots is taken.
		assertEquals(175, sword.getDurability());
		assertEquals(2, ingots.getAmount());
	}

	@Test
	void spoutEnableRegistersTheAnvilRecipeAndNoIronBlockRepair() throws Exception {
		enable("useSpout: true\n");
		SpoutShapedRecipe recipe = lastRecipe();
		assertArrayEquals(new String[] { "III", "DDD", "LLL" }, recipe.getShape());
		assertEquals(Map.of('I', MaterialData.ironBlock, 'D', MaterialData.diamondBlock, 'L', MaterialData.lapisBlock),
				recipe.getIngredientMap());
		assertEquals(1, recipe.getResult().getAmount());
		assertEquals("Anvil", registeredAnvil().getName());
		// In Spout mode a damaged pickaxe clicked on an iron block with diamonds is expected to
		// stay as it was.
		assertNothingChanges(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, 50, Material.DIAMOND);
	}

	@Test
	void anvilRepairsOnInteractAndPowersNothing() throws Exception {
		enable("useSpout: true\n");
		Anvil anvil = registeredAnvil();
		ItemStack bow = damaged(Material.BOW, 200);
		ItemStack string = new ItemStack(Material.STRING, 2);
		// Calls the block's handler directly with a null world and position 0, 64, 0, so the
		// repair must work without them.
		assertTrue(anvil.onBlockInteract(null, 0, 64, 0, new SpoutPlayer(bow, new Inventory(string))));
		// 200 minus 128 leaves 72; 128 is a third of the bow's 384 max durability, paid for with
		// one string.
		assertEquals(72, bow.getDurability());
		assertEquals(1, string.getAmount());
		assertFalse(anvil.isProvidingPowerTo(null, 0, 64, 0, null));
		assertFalse(anvil.isIndirectlyProvidingPowerTo(null, 0, 64, 0, null));
	}

	@Test
	void disableLogs() throws Exception {
		server.getPluginManager().disablePlugin(enable(null));
		assertEquals("[TheAnvil] v1.0 is now disabled!", logged.get(1));
	}

	/**
	 * With damage 0 this also checks that an undamaged item costs no material.
	 */
	void assertNothingChanges(Action action, Material block, int damage, Material material) throws Exception {
		ItemStack pick = damaged(Material.DIAMOND_PICKAXE, damage);
		ItemStack stack = new ItemStack(material, 2);
		click(action, block, pick, new Inventory(stack));
		assertEquals(damage, pick.getDurability());
		assertEquals(2, stack.getAmount());
	}

	@Test
	void ironBlockRepairChangesNothingWithoutDamageMaterialIronBlockOrRightClick() throws Exception {
		enable(null);
		// Each call changes one condition of a repairing case: no damage, gold instead of diamond,
		// cobblestone instead of an iron block, and a left click.
		assertNothingChanges(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, 0, Material.DIAMOND);
		assertNothingChanges(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, 50, Material.GOLD_INGOT);
		assertNothingChanges(Action.RIGHT_CLICK_BLOCK, Material.COBBLESTONE, 50, Material.DIAMOND);
		assertNothingChanges(Action.LEFT_CLICK_BLOCK, Material.IRON_BLOCK, 50, Material.DIAMOND);
	}

	@Test
	void ironBlockRepairFloorsTheDamageAtZero() throws Exception {
		enable(null);
		ItemStack spade = damaged(Material.STONE_SPADE, 8);
		Inventory inventory = new Inventory(new ItemStack(Material.COBBLESTONE, 1));
		click(Action.RIGHT_CLICK_BLOCK, Material.IRON_BLOCK, spade, inventory);
		// A repair larger than the 8 damage stops at 0, and taking the only cobblestone leaves the
		// slot null rather than an empty stack.
		assertEquals(0, spade.getDurability());
		assertNull(inventory.getContents()[0]);
	}

	/**
	 * Calls the registered anvil directly, with no event, and expects true even in the cases where
	 * nothing changes.
	 */
	void assertAnvilRepairs(Material item, int damage, Material material, int expectedDamage, int expectedAmount) {
		ItemStack held = damaged(item, damage);
		ItemStack stack = new ItemStack(material, 2);
		assertTrue(registeredAnvil().onBlockInteract(null, 0, 64, 0, new SpoutPlayer(held, new Inventory(stack))));
		assertEquals(expectedDamage, held.getDurability());
		assertEquals(expectedAmount, stack.getAmount());
	}

	@Test
	void anvilFloorsTheDamageAtZeroAndChangesNothingWithoutDamageOrMaterial() throws Exception {
		enable("useSpout: true\n");
		// Damage 5 falls to 0 for one ingot, while an undamaged pickaxe or a wrong ingot leaves
		// both damage and amount alone.
		assertAnvilRepairs(Material.GOLD_PICKAXE, 5, Material.GOLD_INGOT, 0, 1);
		assertAnvilRepairs(Material.GOLD_PICKAXE, 0, Material.GOLD_INGOT, 0, 2);
		assertAnvilRepairs(Material.GOLD_PICKAXE, 50, Material.IRON_INGOT, 50, 2);
	}

	/** The form of removeInventoryItems that TheAnvil and Anvil each have. */
	interface Remover {
		void remove(Inventory inventory, Material type, int amount);
	}

	@Test
	void removeInventoryItemsShrinksOneStackOrEmptiesItTakesTheRestFromTheNextAndLeavesEqualStacks() throws Exception {
		TheAnvil plugin = enable(null);
		// Built directly rather than taken from the recipe, so this check does not depend on Spout
		// mode.
		Anvil anvil = new Anvil(plugin);
		for (Remover remover : List.<Remover>of(plugin::removeInventoryItems, anvil::removeInventoryItems)) {
			ItemStack five = new ItemStack(Material.WOOD, 5);
			remover.remove(new Inventory(five), Material.WOOD, 1);
			assertEquals(4, five.getAmount());

			ItemStack four = new ItemStack(Material.WOOD, 4);
			Inventory inventory = new Inventory(new ItemStack(Material.WOOD, 3), new ItemStack(Material.DIAMOND, 1), four);
			// The first wood slot gives up all 3 and is emptied, the diamond is skipped, and the
			// last stack gives the other 2, going from 4 to 2.
			remover.remove(inventory, Material.WOOD, 5);
			assertNull(inventory.getContents()[0]);
			assertEquals(1, inventory.getContents()[1].getAmount());
			assertEquals(2, four.getAmount());

			ItemStack second = new ItemStack(Material.WOOD, 1);
			inventory = new Inventory(new ItemStack(Material.WOOD, 1), second);
			// The first stack covers the whole amount, so the second stays in its slot as the same
			// object.
			remover.remove(inventory, Material.WOOD, 1);
			assertNull(inventory.getContents()[0]);
			assertSame(second, inventory.getContents()[1]);
		}
	}
}
