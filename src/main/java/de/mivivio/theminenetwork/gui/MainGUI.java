/*
 * Opens the player's 27-slot main menu. Every slot first gets the filler pane, then six items
 * built from MessageManager names and lores are placed over it. The title and item texts come from
 * the GUI data keys, with the player's account name substituted for %User%.
 */
package de.mivivio.theminenetwork.gui;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.util.CreateItem;
import de.mivivio.theminenetwork.util.MessageManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MainGUI {

	public static void open(Player player){
		
		Inventory inventory = Bukkit.createInventory(null, 27, MessageManager.getGUIDatas("titleMainGui").replace("%User%", TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()).getAccountName()));
	
		// The filler goes in first so that every slot not overwritten below still shows the pane.
		for(int i = 0 ; i < inventory.getSize(); i++){
			inventory.setItem(i, GUIItems.FILL);
		}
		
		ItemStack userInfo = CreateItem.getItem(Material.PAPER, MessageManager.getGUIDatas("itemUserInfo.Name"), 1, 0, MessageManager.getLore("itemUserInfo.Lore"));
		
		ItemStack newPosts = CreateItem.getItem(Material.BOOK, MessageManager.getGUIDatas("itemNewPosts.Name"), 1, 0, MessageManager.getLore("itemNewPosts.Lore"));
		ItemStack writePost = CreateItem.getItem(Material.BOOK_AND_QUILL, MessageManager.getGUIDatas("itemWritePost.Name"), 1, 0, MessageManager.getLore("itemWritePost.Lore"));
		ItemStack followUser = CreateItem.getItem(Material.FISHING_ROD, MessageManager.getGUIDatas("itemFollowUser.Name"), 1, 0, MessageManager.getLore("itemFollowUser.Lore"));
		ItemStack follower = CreateItem.getItem(Material.DIAMOND, MessageManager.getGUIDatas("itemFollower.Name"), 1, 0, MessageManager.getLore("itemFollower.Lore"));
	
		// The delete item uses the two-argument getItem, so it has no lore.
		ItemStack delete = CreateItem.getItem(Material.BARRIER, MessageManager.getGUIDatas("itemDeleteAccount"));
		
		// Slots 10, 11, 13, 15 and 16 lie in the middle row of the three nine-slot rows; slots 12
		// and 14 keep the filler, and 26 is the bottom-right corner.
		inventory.setItem(10, userInfo);
		inventory.setItem(11, newPosts);
		inventory.setItem(13, follower);
		inventory.setItem(15, followUser);
		inventory.setItem(16, writePost);
		inventory.setItem(26, delete);
		
		player.openInventory(inventory);
	}
	
}
