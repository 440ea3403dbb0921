// Stand-in for the Spout plugin API: keeps the registered recipes for the server to read.
package org.getspout.spoutapi.material;

import java.util.ArrayList;
import java.util.List;

import org.getspout.spoutapi.inventory.SpoutShapedRecipe;

public class MaterialManager {

	private final List<SpoutShapedRecipe> recipes = new ArrayList<>();

	public void registerSpoutRecipe(SpoutShapedRecipe recipe) {
		recipes.add(recipe);
	}

	public List<SpoutShapedRecipe> getRecipes() {
		return recipes;
	}
}
