// Stand-in for the Spout plugin API: the vanilla materials that recipes name.
package org.getspout.spoutapi.material;

public class MaterialData {

	public static final Material ironBlock = new Material("Iron Block");
	public static final Material diamondBlock = new Material("Diamond Block");
	public static final Material lapisBlock = new Material("Lapis Lazuli Block");
}
