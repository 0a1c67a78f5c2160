/*
 * Collects a post's lines per player across separate calls, then turns them into a Post. The
 * static map is shared by all callers until finish runs. finish attaches the post to its author,
 * clears that player's buffer and writer state, and passes the post to PostManager.
 */
package de.mivivio.theminenetwork.user.post;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.user.UserData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PostBuilder {

	private static HashMap<Player, List<String>> postContent = new HashMap<>();

	public static void addContent(Player player, String content) {
		if(!postContent.containsKey(player))
			postContent.put(player, new ArrayList<>());
		// '&' becomes the colour character, e.g. "&aHi" turns into "§aHi".
		postContent.get(player).add(content.replace('&', ChatColor.COLOR_CHAR));
	}

	public static void finish(Player player) {
		List<String> fullContent = postContent.get(player);
		UserData user = TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString());
		Post post = new Post(user, fullContent);
		user.addPost(post);
		postContent.remove(player);
		TheMineNetwork.getInstance().getPostManager().removePostWriter(player);
		TheMineNetwork.getInstance().getPostManager().addPost(post);
	}
	
}
