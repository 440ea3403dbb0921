/*
 * Lets players repair worn tools, armour and bows with raw materials, in one of two modes picked
 * by the useSpout config key each time the plugin is enabled. With Spout on, onEnable only
 * registers a shaped crafting recipe whose result is built from Anvil. With it off, onEnable sets
 * allowIronBlock and creates RClickListener, which registers itself for interact events. On each
 * right-click of an iron block, the listener lowers the held item's damage by a fixed amount for
 * that item through calcDurability. It then takes one matching material through
 * removeInventoryItems, while log reports enable and disable through a logger fetched on first
 * use.
 */
package com.drarilia.anvil;

import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.inventory.SpoutItemStack;
import org.getspout.spoutapi.inventory.SpoutShapedRecipe;
import org.getspout.spoutapi.material.MaterialData;

/**
 * Plugin entry point that holds the mode flag and the listener set up by onEnable, plus the helper
 * methods the inner listener calls on this same instance.
 */
public class TheAnvil extends JavaPlugin {

    /**
     * Stays null until the first call to log, which fills it, so nothing else may use it directly
     * before then.
     */
    Logger log;
    
    /**
     * Gate read by the listener on every click; it is false until onEnable takes the non-Spout
     * branch, so no iron-block repair can happen in Spout mode.
     */
    boolean allowIronBlock = false;
    
    /**
     * Assigned only in the non-Spout branch of onEnable; it stays null when Spout mode is chosen.
     */
    RClickListener clickListener;

    /**
     * Only writes a status line with the version from the plugin description, in the same form
     * onEnable uses.
     */
    public void onDisable() {
        this.log("v" + getDescription().getVersion() + " is now disabled!");
    }

    /**
     * The mode is chosen once per enable, so a changed useSpout value only takes effect the next
     * time the plugin is enabled.
     */
    public void onEnable() {

        // Writes the key back with its current value, which is false when neither the file nor a
        // default supplies it, so the save below leaves an editable useSpout entry in the config
        // file.
        this.getConfig().set("useSpout", getConfig().getBoolean("useSpout"));

        // Must come after the set above, or a missing key would not reach the file on disk.
        this.saveConfig();

        // Spout mode: repair is offered only through the crafted item, and allowIronBlock stays
        // false, so no listener handles iron blocks.
        if (this.getConfig().getBoolean("useSpout")) {

            // The recipe produces a single item, made from an Anvil constructed with this plugin.
            ItemStack anvil = new SpoutItemStack(new Anvil(this), 1);

            SpoutShapedRecipe recipe = new SpoutShapedRecipe(anvil);

            // Rows run top to bottom of the 3x3 grid: three iron blocks, then three diamond
            // blocks, then three lapis blocks, so all nine slots must be filled.
            recipe.shape("III", "DDD", "LLL");
            recipe.setIngredient('I', MaterialData.ironBlock);
            recipe.setIngredient('D', MaterialData.diamondBlock);
            recipe.setIngredient('L', MaterialData.lapisBlock);

            // Only registration makes the recipe usable; building the SpoutShapedRecipe object
            // alone changes nothing in game.
            SpoutManager.getMaterialManager().registerSpoutRecipe(recipe);
        } else {
            
            // Set before the listener exists, so the flag is already true when the first interact
            // event reaches the handler.
            allowIronBlock = true;
            // Constructing the listener is all that is needed, because its constructor registers
            // it with the server.
            clickListener = new RClickListener(this);
        }

        this.log("v" + getDescription().getVersion() + " is now enabled!");

    }

    /**
     * Non-static inner class, so allowIronBlock, calcDurability and removeInventoryItems below
     * refer to the enclosing TheAnvil that created it.
     */
    public class RClickListener implements Listener {
        
        /**
         * The plugin passed to the constructor, used here only to reach the server's plugin
         * manager.
         */
        TheAnvil anvil;

        public RClickListener(TheAnvil plugin) {
            anvil = plugin;
            
            // Registration happens on construction, so every instance built receives every
            // interact event; building a second one would repair twice and take two materials per
            // click.
            anvil.getServer().getPluginManager().registerEvents(this, plugin);
        }
        
        /**
         * Repairs only on a right-click of an iron block while allowIronBlock is true and the held
         * item has damage above zero. The held item's type picks at most one branch below, since
         * every branch tests a different material. That branch repairs only if the inventory holds
         * at least one of its material. The event is never cancelled, so the usual right-click
         * still happens too.
         */
        @EventHandler
        public void onPlayerInteract(PlayerInteractEvent event) {
            
            // RIGHT_CLICK_BLOCK means a block was clicked, so getClickedBlock below returns a
            // block; left clicks and clicks in air fall through with no change.
            if (event.getAction() == Action.RIGHT_CLICK_BLOCK && allowIronBlock) {
                
                // Any block other than an iron block ends handling here with nothing repaired or
                // taken.
                if (event.getClickedBlock().getType().equals(Material.IRON_BLOCK)) {
                    
                    // The held item is re-read through player.getItemInHand() in each test, so
                    // every check and repair acts on whatever is in hand when the event fires.
                    Player player = event.getPlayer();
                    
                    // Bukkit's durability value counts damage taken, so an unworn item reads 0 and
                    // is skipped here without using any material.
                    if(player.getItemInHand().getDurability() > 0) {
                        
                        // Looked up through the held item's MaterialData type and passed as the
                        // max argument of each calcDurability call below.
                        short maxDurability = player.getItemInHand().getData().getItemType().getMaxDurability();
                        // Each repair below starts from the damage tested above.
                        short durability = player.getItemInHand().getDurability();
                        
                        // Bow
                        if (player.getItemInHand().getType().equals(Material.BOW)) {
                            
                            // A bow needs at least one string anywhere in the inventory, not just
                            // in the hotbar.
                            if (player.getInventory().contains(Material.STRING.getId())) {
                                
                                // Removes 128 damage per string: damage 200 becomes 72, while
                                // damage 90 becomes 0 because calcDurability never goes below
                                // zero.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 128));
                                
                                // Takes one string from the lowest-numbered slot holding string,
                                // clearing that slot if it held only one.
                                removeInventoryItems(player.getInventory(), Material.STRING, 1);
                            }
                        }
                        
                        // Iron tools and armour
                        if (player.getItemInHand().getType().equals(Material.IRON_PICKAXE)) {
                            
                            // Iron Pickaxe
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                // Iron pickaxe removes 83 damage per ingot; from damage 250, three
                                // clicks give 167, 84 and then 1.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 83));
                                                                
                                // The ingot is taken only inside this branch, so an item at damage
                                // 1 still costs a whole ingot to reach 0.
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.IRON_SWORD)) {
                            
                            // Iron Sword
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                // Iron sword and iron hoe both remove 125; damage 100 drops
                                // straight to 0 since 100 minus 125 is negative and is clamped.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 125));
                                
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.IRON_AXE)) {
                            
                            // Iron Axe
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                // Iron axe uses the same 83 step as the pickaxe.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 83));
                                
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.IRON_SPADE)) {
                            
                            // Iron Spade
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                // Iron spade has the largest iron step, 250; damage 300 becomes 50
                                // after one ingot.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 250));
                                
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.IRON_HOE)) {
                            
                            // Iron Hoe
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                // Same 125 step as the sword, and the same single ingot cost.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 125));
                                
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.IRON_BOOTS)) {
                            
                            // Iron Boots
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                // Iron armour uses smaller steps: boots 56, chestplate 30, helmet
                                // 33, leggings 32.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 56));
                                
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.IRON_CHESTPLATE)) {
                            
                            // Iron Chestplate
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                // Chestplate damage 100 takes four ingots: 70, 40, 10 and then 0.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 30));
                                
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.IRON_HELMET)) {
                            
                            // Iron helmet
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 33));
                                
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.IRON_LEGGINGS)) {
                            
                            // Iron Leggings
                            
                            if (player.getInventory().contains(Material.IRON_INGOT.getId())) {
                                
                                // Leggings at damage 64 become 32, then 0, using two ingots.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 32));
                                
                                removeInventoryItems(player.getInventory(), Material.IRON_INGOT, 1);
                            }
                        }
                        
                        
                        // Stone Pick
                        if (player.getItemInHand().getType().equals(Material.STONE_PICKAXE)) {
                            
                            // Stone Pick
                            
                            if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
                                
                                // Stone items take cobblestone, one block per click: pickaxe and
                                // axe remove 44, hoe and sword 66, spade 132.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 44));
                                
                                // contains above guarantees at least one cobblestone exists, so
                                // this always finds a stack to shrink or clear.
                                removeInventoryItems(player.getInventory(), Material.COBBLESTONE, 1);
                                
                                }
                        } else if (player.getItemInHand().getType().equals(Material.STONE_HOE)) {
                            
                            // Stone Hoe
                            
                            if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
                                
                                // Hoe damage 70 becomes 4, then 0 on the second cobblestone.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 66));
                                
                                removeInventoryItems(player.getInventory(), Material.COBBLESTONE, 1);
                                
                            }
                            
                        } else if (player.getItemInHand().getType().equals(Material.STONE_SWORD)) {
                            
                            // Stone Sword
                            
                            if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 66));
                                
                                removeInventoryItems(player.getInventory(), Material.COBBLESTONE, 1);
                                
                            }
                            
                        } else if (player.getItemInHand().getType().equals(Material.STONE_AXE)) {
                            
                            // Stone Axe
                            
                            if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 44));
                                
                                removeInventoryItems(player.getInventory(), Material.COBBLESTONE, 1);
                                
                            }
                            
                        } else if (player.getItemInHand().getType().equals(Material.STONE_SPADE)) {
                            
                            // Stone Spade
                            
                            if (player.getInventory().contains(Material.COBBLESTONE.getId())) {
                                
                                // Spade at damage 131 is fully repaired by one cobblestone,
                                // because 131 minus 132 is negative and clamps to 0.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 132));
                                
                                removeInventoryItems(player.getInventory(), Material.COBBLESTONE, 1);
                                
                            }
                        }

                        
                        // Gold Pick
                        if (player.getItemInHand().getType().equals(Material.GOLD_PICKAXE)) {
                            
                            // Gold Pick
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                // Gold items take gold ingots: pickaxe and axe 11, sword 16, spade
                                // 33, hoe and chestplate 14, boots 23, helmet and leggings 15.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 11));
                                
                                // Damage 30 on a gold pickaxe takes three ingots: 19, 8 and then
                                // 0.
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.GOLD_SWORD)) {
                            
                            // Gold Sword
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 16));
                                
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.GOLD_AXE)) {
                            
                            // Gold Axe
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 11));
                                
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.GOLD_SPADE)) {
                            
                            // Gold Spade
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                // Spade at damage 40 becomes 7, then 0 with a second ingot.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 33));
                                
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.GOLD_HOE)) {
                            
                            // Gold Hoe
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 14));
                                
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.GOLD_BOOTS)) {
                            
                            // Gold Boots
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                // Boots at damage 50 go to 27, then 4, then 0, using three ingots.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 23));
                                
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.GOLD_CHESTPLATE)) {
                            
                            // Gold Chestplate
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 14));
                                
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.GOLD_HELMET)) {
                            
                            // Gold helmet
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 15));
                                
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.GOLD_LEGGINGS)) {
                            
                            // Gold Leggings
                            
                            if (player.getInventory().contains(Material.GOLD_INGOT.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 15));
                                
                                removeInventoryItems(player.getInventory(), Material.GOLD_INGOT, 1);
                            }
                        }
                        
                        
                        // Wooden Pick
                        if (player.getItemInHand().getType().equals(Material.WOOD_PICKAXE)) {
                            
                            // Wooden Pick
                            
                            if (player.getInventory().contains(Material.WOOD.getId())) {
                                
                                // Wooden items take Material.WOOD (planks): pickaxe and axe remove
                                // 20, sword and hoe 30, spade 60.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 20));
                                
                                // Only one plank is taken per click even when the stack holds
                                // many, so repeated right-clicks continue the repair.
                                removeInventoryItems(player.getInventory(), Material.WOOD, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.WOOD_SWORD)) {
                            
                            // Wooden Sword
                            
                            if (player.getInventory().contains(Material.WOOD.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 30));
                                
                                removeInventoryItems(player.getInventory(), Material.WOOD, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.WOOD_HOE)) {
                            
                            // Wooden Hoe
                            
                            if (player.getInventory().contains(Material.WOOD.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 30));
                                
                                removeInventoryItems(player.getInventory(), Material.WOOD, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.WOOD_AXE)) {
                            
                            // Wooden Axe
                            
                            if (player.getInventory().contains(Material.WOOD.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 20));
                                
                                removeInventoryItems(player.getInventory(), Material.WOOD, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.WOOD_SPADE)) {
                            
                            // Wooden Spade
                            
                            if (player.getInventory().contains(Material.WOOD.getId())) {
                                
                                // Spade at damage 59 reaches 0 with one plank.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 60));
                                
                                removeInventoryItems(player.getInventory(), Material.WOOD, 1);
                                
                            }
                        }
                        
                        
                        // Diamond Pick
                        if (player.getItemInHand().getType().equals(Material.DIAMOND_PICKAXE)) {
                            
                            // Diamond Pick
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                // Diamond items take one diamond: pickaxe and axe 521, sword and
                                // hoe 781, spade 1562, boots 108, chestplate 66, helmet 73,
                                // leggings 32.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 521));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                            }
                        } else if (player.getItemInHand().getType().equals(Material.DIAMOND_SWORD)) {
                            
                            // Diamond Sword
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                // Subtraction is done in int inside calcDurability, so these
                                // larger steps cannot wrap the short value.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 781));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.DIAMOND_AXE)) {
                            
                            // Diamond Axe
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 521));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.DIAMOND_SPADE)) {
                            
                            // Diamond Spade
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                // Damage 1000 becomes 0 with a single diamond, since 1000 minus
                                // 1562 is negative and is clamped.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 1562));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.DIAMOND_HOE)) {
                            
                            // Diamond Hoe
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 781));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.DIAMOND_BOOTS)) {
                            
                            // Diamond Boots
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 108));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.DIAMOND_CHESTPLATE)) {
                            
                            // Diamond Chestplate
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                // Chestplate damage 200 takes four diamonds: 134, 68, 2 and then
                                // 0.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 66));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.DIAMOND_HELMET)) {
                            
                            // Diamond helmet
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 73));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                                
                            }
                        } else if (player.getItemInHand().getType().equals(Material.DIAMOND_LEGGINGS)) {
                            
                            // Diamond Leggings
                            
                            if (player.getInventory().contains(Material.DIAMOND.getId())) {
                                
                                // Leggings share the 32 step of iron leggings but cost a diamond
                                // each time.
                                player.getItemInHand().setDurability(calcDurability(durability, maxDurability, 32));
                                
                                removeInventoryItems(player.getInventory(), Material.DIAMOND, 1);
                                
                            }
                        }
                        
                    }
                    
                }
                
            }
            
        }
        
    }

    /**
     * Returns the damage left after removing toRemove from current. A negative current gives 0 at
     * once; otherwise the difference is computed in int and clamped at zero. For example (200,
     * any, 83) gives 117, (50, any, 83) gives 0, and (-3, any, 10) gives 0.
     */
    public short calcDurability(short current, short max, int toRemove) {
        
        // When the difference is kept it lies between 0 and current, so the cast back to short
        // keeps its value.
        return current >= 0 ? current - toRemove >= 0 ? (short) (current - toRemove) : 0 : 0;
    }

    /**
     * Takes amount items of type from the inventory, walking the slots in order and carrying any
     * shortfall from one emptied stack to the next matching stack. If the inventory holds fewer
     * than amount, every matching stack is cleared and the rest is not taken, with no error. The
     * callers here always pass 1.
     */
    public void removeInventoryItems(Inventory inv, Material type, int amount) {
        // Slots are cleared by array index through inv.clear, so the indices of getContents must
        // match the inventory's own slot numbers.
        ItemStack[] contents = inv.getContents();
        // Scans upward from slot 0, so the lowest-numbered matching stacks are used first.
        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = contents[slot];
            // Empty slots appear as null in the array and are skipped, along with stacks of any
            // other type.
            if ((item != null) && (item.getType() == type)) {
                int newamount = item.getAmount() - amount;
                // The stack holds more than is still owed, so it is shrunk and the scan stops: a
                // stack of 5 owing 1 becomes 4.
                if (newamount > 0) {
                    item.setAmount(newamount);
                    break;
                }
                // The stack is used up, so it is cleared and the shortfall carried on; owing 3
                // from a stack of 2 gives newamount -1, leaving 1 owed from the next matching
                // slot.
                inv.clear(slot);
                amount = -newamount;
                // An exact match ends the scan; otherwise the loop continues and stops at the end
                // of the array with whatever is still owed left untaken.
                if (amount == 0) {
                    break;
                }
            }
        }
    }

    /**
     * Writes at INFO to the server's "Minecraft" logger with a "[TheAnvil] " prefix on every
     * message.
     */
    public void log(String message) {
        // Fetched on first use, so onEnable and onDisable can log without any earlier setup step.
        if (log == null) {
            log = Logger.getLogger("Minecraft");
        }
        log.info("[TheAnvil] " + message);
    }

}
