// Stand-in for the Spout plugin API: a crafting recipe of rows of keys, each key an ingredient.
package org.getspout.spoutapi.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.getspout.spoutapi.material.Material;

public class SpoutShapedRecipe {

	private final ItemStack result;
	private String[] rows = {};
	private final Map<Character, Material> ingredients = new LinkedHashMap<>();

	public SpoutShapedRecipe(ItemStack result) {
		this.result = result;
	}

	/**
	 * Stores any rows unchecked, whereas Spout's recipe rejects shapes beyond three rows of three
	 * keys.
	 */
	public SpoutShapedRecipe shape(String... rows) {
		this.rows = rows.clone();
		return this;
	}

	public SpoutShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	public ItemStack getResult() {
		return result;
	}

	public String[] getShape() {
		return rows.clone();
	}

	public Map<Character, Material> getIngredientMap() {
		return ingredients;
	}
}
