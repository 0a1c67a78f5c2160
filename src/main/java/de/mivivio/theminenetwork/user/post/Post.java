package de.mivivio.theminenetwork.user.post;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.user.UserData;

import java.util.LinkedList;
import java.util.List;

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
        for(int i = 0; i < (lore.size() - 2); i++)
        {
            content.add(lore.get(i));
        }
        this.author = TheMineNetwork.getInstance().getUserManager().getUserAccountName(lore.get((lore.size() - 1)).split(" ")[1]);
    }
	
	public UserData getAuthor()
	{
		return author;
	}
	
	public List<String> getContent()
	{
		return content;
	}
	
}
