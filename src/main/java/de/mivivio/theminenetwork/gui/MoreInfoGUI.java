/*
 * Opens a 27-slot profile menu for another user. Every slot gets filler, then an info item whose
 * lore lists the user's account name, post count, follower count and follow count, three action
 * items named after the user, and a back arrow. The opening player is only the viewer; all shown
 * data comes from the passed UserData.
 */
package de.mivivio.theminenetwork.gui;

import de.mivivio.theminenetwork.user.UserData;
import de.mivivio.theminenetwork.util.CreateItem;
import de.mivivio.theminenetwork.util.MessageManager;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MoreInfoGUI {

	public static void open(Player player, UserData user){
		
		Inventory inventory = Bukkit.createInventory(null, 27, MessageManager.getGUIDatas("titleMoreInfoGui").replace("%User%", user.getAccountName()));
		
		for(int i = 0; i < inventory.getSize() ; i++){
			inventory.setItem(i, GUIItems.FILL);
		}
		
		// Lines are added in this order so the lore reads name, posts, followers, then follows;
		// each is a message without prefix with its placeholder replaced.
		List<String> infoLore = new LinkedList<>();
		
		infoLore.add(MessageManager.getMessageWithoutPrefix("msgUserInfoAccountName").replace("%Name%", user.getAccountName()));
		infoLore.add(MessageManager.getMessageWithoutPrefix("msgUserInfoPostCount").replace("%Count%", String.valueOf(user.getPostAmount())));
		// Counts are the list sizes at the moment the menu opens; the menu does not update if they
		// change later.
		infoLore.add(MessageManager.getMessageWithoutPrefix("msgUserInfoFollowerCount").replace("%Count%", String.valueOf(user.getFollower().size())));
		infoLore.add(MessageManager.getMessageWithoutPrefix("msgUserInfoYouFollow").replace("%Count%", String.valueOf(user.getFollow().size())));
		
		ItemStack info = CreateItem.getItem(Material.PAPER, MessageManager.getGUIDatas("itemInfoUser.Name"), 1, 0, infoLore);
		ItemStack followUser = CreateItem.getItem(Material.REDSTONE, MessageManager.getGUIDatas("itemFollowTarget.Name").replace("%User%", user.getAccountName()), 1, 0);
		ItemStack blockUser = CreateItem.getItem(Material.BARRIER, MessageManager.getGUIDatas("itemBlockTarget.Name").replace("%User%", user.getAccountName()), 1, 0);
		ItemStack showPosts = CreateItem.getItem(Material.ENCHANTED_BOOK, MessageManager.getGUIDatas("itemShowPostTarget.Name").replace("%User%", user.getAccountName()), 1, 0);
		inventory.setItem(10, info);
		inventory.setItem(11, followUser);
		inventory.setItem(14, blockUser);
		inventory.setItem(15, showPosts);

		ItemStack back = CreateItem.getSkull("MHF_ArrowLeft", MessageManager.getGUIDatas("itemBack.Name"));
		// 27 - 9 = 18, the first slot of the bottom row, which overwrites the filler there.
		inventory.setItem(inventory.getSize()-9, back);

		player.openInventory(inventory);
	}
	
}
