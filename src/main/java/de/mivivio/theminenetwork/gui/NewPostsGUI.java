/*
 * Shows the player's new posts, as returned by the post manager, in a 54-slot menu. Each post
 * becomes a paper item whose lore holds the post's lines, a spacer and an author line. A back
 * arrow sits in the first slot of the bottom row.
 */
package de.mivivio.theminenetwork.gui;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.user.UserData;
import de.mivivio.theminenetwork.user.post.Post;
import de.mivivio.theminenetwork.util.CreateItem;
import de.mivivio.theminenetwork.util.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class NewPostsGUI {
	
	
	
	public static void open(Player player){
		
		Inventory inventory = Bukkit.createInventory(null, 54, MessageManager.getGUIDatas("titleNewPostsGui").replace("%User%", TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()).getAccountName()));
	
		// Only the top 45 slots get filler; the bottom row apart from the back arrow stays empty.
		for(int i = 0; i < inventory.getSize()-9 ; i++){
			inventory.setItem(i, GUIItems.FILL);
		}
		
		UserData userData = TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString());
		
		List<Post> posts = TheMineNetwork.getInstance().getPostManager().getNewPostsFromUser(userData);
		
		if(posts != null){
			
			List<String> content;
			List<ItemStack> items = new ArrayList<>(posts.size());
			
			for(int i = 0; i < posts.size(); i++){

				content = posts.get(i).getContent();
				
				// Each content line is prefixed with §f, and "§0" adds a line holding only a color
				// code, which shows as a blank spacer before the author.
				List<String> res = new ArrayList<>(content.size());
				
				for (String cont : content) {
					res.add("§f" + cont);
				}
				
				res.add("§0");
				res.add(MessageManager.getGUIDatas("itemPost.LoreAuthor").replace("%Author%", posts.get(i).getAuthor().getAccountName()));
				
				// The stack amount equals the post's position: the third post (i = 2) gets %Count%
				// = 3 and an amount of 3.
				ItemStack item = CreateItem.getItem(Material.PAPER, MessageManager.getGUIDatas("itemPost.Name").replace("%Count%", String.valueOf(i+1)), i+1, 0, res);
				items.add(item);

			}

			// At most 45 posts are placed; any beyond that are built but not shown.
			for(int i = 0; i < (items.size() > inventory.getSize()-9 ? inventory.getSize()-9 : items.size()); i++ ) {
				inventory.setItem(i, items.get(i));
			}
			
		}

		ItemStack back = CreateItem.getSkull("MHF_ArrowLeft", MessageManager.getGUIDatas("itemBack.Name"));
		inventory.setItem(inventory.getSize()-9, back);
		
		player.openInventory(inventory);
	}

	
	
}
