/*
 * Makes a custom Spout cube block that repairs the tool or armor a player is holding when the
 * player interacts with it. The player pays one unit of a matching material from their inventory.
 * onBlockInteract reads the held item's damage and picks a repair amount by its exact Material. If
 * the inventory holds the repair material, it calls calcDurability to lower the damage and then
 * removeInventoryItems to take one unit. Bows take string, and iron, stone, gold, wood and diamond
 * items take iron ingots, cobblestone, gold ingots, WOOD and diamonds.
 */
package com.drarilia.anvil;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.getspout.spoutapi.material.block.GenericCubeCustomBlock;
import org.getspout.spoutapi.player.SpoutPlayer;

/**
 * Has no fields, so no state is kept between calls; each interaction reads what it needs from the
 * player and the item in hand.
 */
public class Anvil extends GenericCubeCustomBlock{
	
	/**
	 * Registers the block with the owning plugin under the name "Anvil", together with its
	 * texture, and then marks it opaque.
	 */
	public Anvil(Plugin plugin) {
		super(plugin, "Anvil", "http://textures.example/anvil.png",16);
		setOpaque(true);
	}

		/**
		 * This hook and the placement and destruction hooks below have empty bodies, so neighbour
		 * changes, placing and breaking do nothing beyond the default cube behavior.
		 */
		public void onNeighborBlockChange(World world, int x, int y, int z, int changedId) {
			
		}
		public void onBlockPlace(World world, int x, int y, int z, LivingEntity player) {
			
		}
		public void onBlockPlace(World world, int x, int y, int z) {
			
		}
		public void onBlockDestroyed(World world, int x, int y, int z) {
			
		}
		/**
		 * Runs when a player interacts with the block. A repair happens only when three things
		 * hold: the held item already has damage, a rule exists for its exact Material, and the
		 * player carries at least one unit of that rule's material.
		 */
		public boolean onBlockInteract(World world, int x, int y, int z, SpoutPlayer player) {
			
			
			// The SpoutPlayer is used through the plain Bukkit Player type. Each later check and
			// write calls pl.getItemInHand() again, so it acts on whatever stack is in hand at
			// that moment.
			Player pl = player;
			
			// Durability counts damage taken, so 0 means an unworn item. Items with no damage skip
			// every branch and nothing is consumed.
			if(pl.getItemInHand().getDurability() >0){
				
				// Looked up from the held item's type and passed, together with the current
				// damage, to every calcDurability call below.
				short maxDurability = pl.getItemInHand().getData().getItemType().getMaxDurability();
				// The item's damage is the base that every branch subtracts its repair amount from.
				short durability = pl.getItemInHand().getDurability();
			
				// The bow rule is a standalone if, and each material group below is its own
				// if/else chain. A stack has one Material and every branch tests a different one,
				// so a held item matches at most one branch and is repaired at most once per
				// interaction.
				if (pl.getItemInHand().getType().equals(Material.BOW)){
					// contains with a material id is true when any slot holds at least one item of
					// that id. That makes the single unit taken afterwards available.
					if(pl.getInventory().contains(Material.STRING.getId())){
			            // Damage drops by 128 per string. For example, damage 200 becomes 72, and
			            // damage 100 becomes 0 because calcDurability floors at zero.
			            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,128));
				        // The string is taken right after the new damage is set, both inside the
				        // contains guard. A player without string therefore keeps both the damage
				        // and the inventory unchanged.
				        removeInventoryItems(pl.getInventory(), Material.STRING, 1);
		            }
				}

				    
		// Iron
		            
		            if(pl.getItemInHand().getType().equals(Material.IRON_PICKAXE)){

			            // Every iron item follows the same check, repair and consume pattern; only
			            // the amount differs, from 30 for the chestplate to 250 for the spade.
			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            // For example, an iron pickaxe with damage 150 drops to 67 after one
				            // ingot (150 - 83); a second use takes it to 0.
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,83));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }

		            } else if(pl.getItemInHand().getType().equals(Material.IRON_SWORD)){

			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            // The sword and the hoe share the same amount of 125. Damage 300
				            // becomes 175 for one ingot.
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,125));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }

			            
		            } else if(pl.getItemInHand().getType().equals(Material.IRON_AXE)){

		            	
			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,83));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.IRON_SPADE)){
		            	
			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            // With 250 removed, spade damage of 200 or less is cleared fully by
				            // one ingot, and the ingot is still consumed.
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,250));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }
		            } else if(pl.getItemInHand().getType().equals(Material.IRON_HOE)){

			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,125));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.IRON_BOOTS)){

			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            // For example, iron boots with damage 100 drop to 44 (100 - 56).
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,56));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }
			            
			            
		            } else if(pl.getItemInHand().getType().equals(Material.IRON_CHESTPLATE)){

			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,30));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.IRON_HELMET)){

			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,33));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.IRON_LEGGINGS)){

			            if(pl.getInventory().contains(Material.IRON_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,32));
					        removeInventoryItems(pl.getInventory(), Material.IRON_INGOT, 1);
			            }
		            }

		        // Stone

		            if(pl.getItemInHand().getType().equals(Material.STONE_PICKAXE)){
			            // Stone tools are paid with cobblestone and lose between 44 and 132 damage
			            // depending on the tool.
			            if(pl.getInventory().contains(Material.COBBLESTONE.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,44));
					        removeInventoryItems(pl.getInventory(), Material.COBBLESTONE, 1);
			            }
		            } else if(pl.getItemInHand().getType().equals(Material.STONE_HOE)){

			            if(pl.getInventory().contains(Material.COBBLESTONE.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,66));
					        removeInventoryItems(pl.getInventory(), Material.COBBLESTONE, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.STONE_SWORD)){

			            if(pl.getInventory().contains(Material.COBBLESTONE.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,66));
					        removeInventoryItems(pl.getInventory(), Material.COBBLESTONE, 1);
			            }
			            
			            
		            } else if(pl.getItemInHand().getType().equals(Material.STONE_AXE)){

			            if(pl.getInventory().contains(Material.COBBLESTONE.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,44));
					        removeInventoryItems(pl.getInventory(), Material.COBBLESTONE, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.STONE_SPADE)){

			            if(pl.getInventory().contains(Material.COBBLESTONE.getId())){
				            // Stone spade example: damage 100 minus 132 is negative, so the result
				            // clamps to 0 and one cobblestone is still taken.
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,132));
					        removeInventoryItems(pl.getInventory(), Material.COBBLESTONE, 1);
			            }
			            
			            
		            }

		        // Gold
		        
		            if(pl.getItemInHand().getType().equals(Material.GOLD_PICKAXE)){

			            // Gold items cost gold ingots and remove between 11 and 33 damage each
			            // time.
			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,11));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
			            
			            
		            } else if(pl.getItemInHand().getType().equals(Material.GOLD_SWORD)){

			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,16));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.GOLD_AXE)){

			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,11));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.GOLD_SPADE)){

			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,33));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.GOLD_HOE)){

			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,14));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.GOLD_BOOTS)){
		           	
		            	
			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,23));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.GOLD_CHESTPLATE)){

			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,14));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
			            
			            
		            } else if(pl.getItemInHand().getType().equals(Material.GOLD_HELMET)){

			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,15));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.GOLD_LEGGINGS)){

			            if(pl.getInventory().contains(Material.GOLD_INGOT.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,15));
					        removeInventoryItems(pl.getInventory(), Material.GOLD_INGOT, 1);
			            }
		            }

		        // Wood

		            if(pl.getItemInHand().getType().equals(Material.WOOD_PICKAXE)){

			            // Wood tools are paid with Material.WOOD and lose between 20 and 60 damage
			            // each time.
			            if(pl.getInventory().contains(Material.WOOD.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,20));
					        removeInventoryItems(pl.getInventory(), Material.WOOD, 1);
			            }
			            
			            
		            } else if(pl.getItemInHand().getType().equals(Material.WOOD_SWORD)){

			            if(pl.getInventory().contains(Material.WOOD.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,30));
					        removeInventoryItems(pl.getInventory(), Material.WOOD, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.WOOD_HOE)){

			            if(pl.getInventory().contains(Material.WOOD.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,30));
					        removeInventoryItems(pl.getInventory(), Material.WOOD, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.WOOD_AXE)){

			            if(pl.getInventory().contains(Material.WOOD.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,20));
					        removeInventoryItems(pl.getInventory(), Material.WOOD, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.WOOD_SPADE)){

			            if(pl.getInventory().contains(Material.WOOD.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,60));
					        removeInventoryItems(pl.getInventory(), Material.WOOD, 1);
			            }
			            
		            }

		        // Diamond
		            
		            if(pl.getItemInHand().getType().equals(Material.DIAMOND_PICKAXE)){

		            	
			            // Diamond items cost one diamond each. Amounts range from 32 for leggings
			            // to 1562 for the spade.
			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,521));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
			            
			            
		            } else if(pl.getItemInHand().getType().equals(Material.DIAMOND_SWORD)){

			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,781));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
			            
			            
		            } else if(pl.getItemInHand().getType().equals(Material.DIAMOND_AXE)){
		            	
		            	
			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,521));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.DIAMOND_SPADE)){

			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            // Diamond spade example: damage 900 minus 1562 is negative, so the
				            // result is clamped to 0.
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,1562));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
			            
			            
		            } else if(pl.getItemInHand().getType().equals(Material.DIAMOND_HOE)){

		            	

			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,781));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.DIAMOND_BOOTS)){

			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,108));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.DIAMOND_CHESTPLATE)){

			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,66));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.DIAMOND_HELMET)){

			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,73));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
			            
		            } else if(pl.getItemInHand().getType().equals(Material.DIAMOND_LEGGINGS)){
		            	

			            if(pl.getInventory().contains(Material.DIAMOND.getId())){
				            pl.getItemInHand().setDurability(calcDurability(durability,maxDurability,32));
					        removeInventoryItems(pl.getInventory(), Material.DIAMOND, 1);
			            }
		            }
		            
		            
			}
			
			// Returned whether or not a repair took place.
			return true;
		}
		/**
		 * Entities moving onto the block and left-clicks on it have no effect.
		 */
		public void onEntityMoveAt(World world, int x, int y, int z, Entity entity) {
			
		}
		public void onBlockClicked(World world, int x, int y, int z, SpoutPlayer player) {
			
		}
		/**
		 * This query and the next answer false for every face, so the block never supplies
		 * redstone power, directly or indirectly.
		 */
		public boolean isProvidingPowerTo(World world, int x, int y, int z,
				BlockFace face) {
			return false;
		}
		public boolean isIndirectlyProvidingPowerTo(World world, int x, int y, int z,
				BlockFace face) {
			return false;
		}
		
		// Lowers the damage value by toRemove, never going below zero.
		public short calcDurability(short current, short max, int toRemove){
			
			// The subtraction is done in int before the cast. A negative current gives 0;
			// otherwise the result is current - toRemove if that is not negative, and 0 if it is.
			// For example, (100, 83) gives 17 and (50, 83) gives 0. The result always lies between
			// 0 and current, so the cast back to short cannot overflow.
			return (short)(current >= 0 ? ((current - toRemove) >=0 ? current - toRemove : 0) : 0);
			
			
		}
		
		/**
		 * Takes amount items of the given type from inv, walking slots from index 0 upward. It
		 * drains each matching stack fully before moving on to the next. If the inventory holds
		 * fewer than amount, every matching slot is cleared and the loop ends with the rest still
		 * owed.
		 */
		public void removeInventoryItems(Inventory inv, Material type, int amount) {
		    // getContents yields one entry per slot, and the array index is used as the slot
		    // number for inv.clear, so the two must line up.
		    ItemStack[] contents = inv.getContents();
		    for (int slot = 0; slot < contents.length; slot++) {
		        ItemStack is = contents[slot];
		        // Empty slots come back as null and are skipped, as are stacks of any other type.
		        if (is != null && is.getType() == type) {
		            int newamount = is.getAmount() - amount;
		            // A stack larger than what is still owed only shrinks. For example, a stack of
		            // 5 with amount 1 becomes 4 and the loop stops.
		            if (newamount > 0) {
		                is.setAmount(newamount);
		                break;
		            } else {
		                // A used-up stack is cleared. Here newamount is 0 or negative, and its
		                // negation is what is still owed. For example, taking 3 from a stack of 2
		                // gives newamount -1, so one more item is taken from later slots.
		                inv.clear(slot);
		                amount = -newamount;
		                if (amount == 0) 
		                	break;
		            }
		        }
		    }
		}
		
}
