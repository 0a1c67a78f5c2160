/*
 * Represents one post: a reference to its author and its lines of text. A post can be built
 * directly or rebuilt from an item's lore, where every lore line except the last two is content.
 * Equality needs the same author object and equal content lists.
 */
package de.mivivio.theminenetwork.user.post;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.user.UserData;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class Post {

	private UserData author;
	
	private List<String> content;
	
	public Post(UserData author, List<String> content)
	{
		this.author = author;
		this.content = content;
	}

    public Post(ItemStack itemStack)
    {
        List<String> lore = itemStack.getItemMeta().getLore();
        content = new LinkedList<>();
        // Each content line loses its first two characters; lore of two or fewer lines yields no
        // content.
        for(int i = 0; i < lore.size() - 2; i++)
        {
            content.add(lore.get(i).substring(2));
        }
        // Colour codes are stripped and the second word is taken as the account name, e.g. "§7by
        // §aSteve" gives "Steve", resolved through the user cache.
        this.author = TheMineNetwork.getInstance().getUserManager().getUserAccountName(lore.get(lore.size() - 1).replaceAll(ChatColor.COLOR_CHAR + ".", "").split(" ")[1]);
    }
	
	public UserData getAuthor()
	{
		return author;
	}
	
	public List<String> getContent()
	{
		return content;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof Post && ((Post) other).author == author && ((Post) other).content.equals(content);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(author, content);
	}
	
}
