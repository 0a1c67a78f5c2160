package de.mivivio.theminenetwork.user.post;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.sql.EasyConsumer;
import de.mivivio.theminenetwork.user.UserData;
import de.mivivio.theminenetwork.util.MessageManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.entity.Player;

public class PostManager {

	private static final List<Post> POSTS = new LinkedList<>();
	/**
	 * Maps each reader to unread posts from users they follow. It mirrors tmp_tmn_new_posts.
	 */
	private static final HashMap<UserData, List<Post>> NEW_POSTS = new HashMap<>();

	private List<Player> postWriter = new LinkedList<>();

	public void loadAllPostDatasFromSQL(UserData user)
	{
        TheMineNetwork.getAsyncMySQL().query("SELECT * FROM tmn_posts WHERE PlayerAuthorUUID = '" + user.getUuid() + "'", new EasyConsumer() {
            @Override
            public void action(ResultSet resultSet) throws SQLException {
                while(resultSet.next())
                {
                    String rawContent = resultSet.getString("Content");
                    // Lines are stored joined by ';', so a line containing ';' comes back as two
                    // lines. split also drops trailing empty parts, so "a;;" gives ["a"].
                    String[] rawContentSplitted = rawContent.split(";");
                    List<String> list = new ArrayList<>();
                    for(String part : rawContentSplitted) {
                        list.add(part);
                    }
                    user.addPost(new Post(user, list));
                }
                // Chained so a user's unread posts load only after their own posts query has run.
                loadNewPostsDatasFromSQL(user);
            }
        });
	}

	private void loadNewPostsDatasFromSQL(UserData user)
	{
        TheMineNetwork.getAsyncMySQL().query("SELECT * FROM tmp_tmn_new_posts WHERE PlayerUUID = '" + user.getUuid() + "'", new EasyConsumer() {
            @Override
            public void action(ResultSet resultSet) throws SQLException {
                while(resultSet.next())
                {
                    String rawContent = resultSet.getString("Content");
                    String[] rawContentSplitted = rawContent.split(";");
                    List<String> list = new ArrayList<>();
                    for(String part : rawContentSplitted) {
                        list.add(part);
                    }
                    // The author is resolved from the cache, so it is null when that id is not
                    // cached.
                    Post post = new Post(TheMineNetwork.getInstance().getUserManager().getUser(resultSet.getString("PlayerAuthorUUID")), list);
                    if(NEW_POSTS.containsKey(user))
                    {
                        List<Post> newPosts = NEW_POSTS.get(user);
                        newPosts.add(post);
                    }else
                    {
                        NEW_POSTS.put(user, new ArrayList<>(Arrays.asList(post)));
                    }
                }
            }
        });
	}

	public void addPost(Post post) {
		String resultContent = "";
		for (int i = 0; i < post.getContent().size(); i++)
		{
			resultContent += post.getContent().get(i) + ";";
		}
		// Removes the trailing ';', for example ["a","b"] gives "a;b;" and then "a;b". Content
		// needs at least one line, because an empty list leaves "" and substring(0, -1) throws.
		resultContent = resultContent.substring(0, resultContent.length() - 1);
		// Escaped once, and the same text is written to both tables so removeNewPost can match it.
		resultContent = escapeSql(resultContent);
		TheMineNetwork.getAsyncMySQL()
				.update("INSERT INTO tmn_posts (PlayerAuthorUUID, Content) VALUES ('" + post.getAuthor().getUuid()
						+ "', '" + resultContent + "')");
		int postAmount = post.getAuthor().getPostAmount();
		postAmount++;
		post.getAuthor().setPostAmount(postAmount);
		// Written as an absolute value taken from the in-memory counter, not incremented in SQL.
		TheMineNetwork.getAsyncMySQL().update("UPDATE tmn_userlist SET PostAmount = " + postAmount + " WHERE PlayerUUID = '" + post.getAuthor().getUuid() + "'");

		List<UserData> followerList = post.getAuthor().getFollower();
		// Every current follower gets the post both in memory and as a row in tmp_tmn_new_posts.
		for(UserData follower : followerList) {
			if(NEW_POSTS.containsKey(follower)) {
				List<Post> newPostList = NEW_POSTS.get(follower);
				newPostList.add(post);
				TheMineNetwork.getAsyncMySQL().update("INSERT INTO tmp_tmn_new_posts (PlayerUUID, PlayerAuthorUUID, Content) VALUES ('" + follower.getUuid() + "', '" + post.getAuthor().getUuid() + "', '" + resultContent + "')");
			}else
			{
				TheMineNetwork.getAsyncMySQL().update("INSERT INTO tmp_tmn_new_posts (PlayerUUID, PlayerAuthorUUID, Content) VALUES ('" + follower.getUuid() + "', '" + post.getAuthor().getUuid() + "', '" + resultContent + "')");
				NEW_POSTS.put(follower, new ArrayList<>(Arrays.asList(post)));
			}
		}
	}
	
	public int removeNewPost(UserData user, Post post)
	{
		if(NEW_POSTS.containsKey(user))
		{
			List<Post> posts = NEW_POSTS.get(user);
			// The content is rebuilt with the same ';' join and escaping as addPost so it matches
			// the stored text. LIMIT 1 removes only one copy of identical queued posts.
			TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmp_tmn_new_posts WHERE PlayerUUID = '" + user.getUuid() + "' AND PlayerAuthorUUID = '" + post.getAuthor().getUuid() + "' AND Content = '" + escapeSql(String.join(";", post.getContent())) + "' LIMIT 1");
			// If this is the last entry, the whole key is removed and -1 is returned. A missing
			// queue also returns -1, and 1 means posts remain.
			if(posts.size() - 1 <= 0)
			{
				NEW_POSTS.remove(user);
				return -1;
			}else
			{
				posts.remove(post);
				return 1;
			}
		}
		return -1;
	}
	
	public void addPostWriter(Player player)
	{
		player.sendMessage(MessageManager.getMessage("msgKnowWritePost"));
		postWriter.add(player);
	}
	
	public void removePostWriter(Player player)
	{
		postWriter.remove(player);
	}
	
	public List<Player> getPostWriter()
	{
		return postWriter;
	}
	
	public static List<Post> getPosts()
	{
		return POSTS;
	}
	
	public List<Post> getNewPostsFromUser(UserData data)
	{
		// Returns null, not an empty list, when the user has no unread posts.
		if(NEW_POSTS.containsKey(data))
		{
			return NEW_POSTS.get(data);
		}else
			return null;
	}
	
	public static HashMap<UserData, List<Post>> getNewPosts()
	{
		return NEW_POSTS;
	}

	// Escapes backslashes and single quotes so the value can be put in a quoted SQL literal
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
