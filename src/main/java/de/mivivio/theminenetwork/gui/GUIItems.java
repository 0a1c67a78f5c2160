/*
 * Holds the single filler pane that every menu places in its unused slots.
 */
package de.mivivio.theminenetwork.gui;

import de.mivivio.theminenetwork.util.CreateItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GUIItems {

	public static final ItemStack FILL = CreateItem.getItem(Material.STAINED_GLASS_PANE, "§0[]", 1, 15);
	
}
