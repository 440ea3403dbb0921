// Stand-in for the Spout plugin API: a block or item material, known by its name.
package org.getspout.spoutapi.material;

public class Material {

	private final String name;

	public Material(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
