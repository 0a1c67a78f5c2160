/*
 * Holds one account's in-memory social state: its UUID string, account name, the accounts it
 * follows and that follow it, the accounts it has blocked, its posts and a separate post counter.
 * The relation lists hold other UserData objects by reference, and the getters return the live
 * lists, so callers that change them change this object. Nothing here keeps postAmount equal to
 * the size of posts.
 */
package de.mivivio.theminenetwork.user;

import de.mivivio.theminenetwork.user.post.Post;

import java.util.LinkedList;
import java.util.List;

public class UserData {

	private String uuid;

	private String accountName;

	private List<UserData> follower;
	private List<UserData> follow;

	private List<UserData> blockList;

	private List<Post> posts;

	private int postAmount;

	/**
	 * The given follower and follow lists are stored as passed, not copied; blockList and posts
	 * always start empty.
	 */
	public UserData(String uuid, String accountName, List<UserData> follower, List<UserData> follow, int postAmount) {
		this.uuid = uuid;
		this.accountName = accountName;
		this.follower = follower;
		this.follow = follow;
		this.postAmount = postAmount;
		this.blockList = new LinkedList<UserData>();
		this.posts = new LinkedList<Post>();
	}

	public UserData(String uuid, String accountName, int postAmount) {
		this(uuid, accountName, new LinkedList<UserData>(), new LinkedList<UserData>(), postAmount);
	}

	/**
	 * Duplicates are not checked, so blocking twice adds two entries; UserData does not override
	 * equals, so isUserBlocked and the remove methods match by object identity.
	 */
	public void block(UserData toBlock)
	{
		blockList.add(toBlock);
	}

	public void setPostAmount(int postAmount) {
		this.postAmount = postAmount;
	}

	public void addFollow(UserData user)
	{
		follow.add(user);
	}

	public void removeFollow(UserData user)
	{
		follow.remove(user);
	}

	public void addFollower(UserData user)
	{
		follower.add(user);
	}
	public void removeFollower(UserData user)
	{
		follower.remove(user);
	}

	public boolean isUserBlocked(UserData user)
	{
		return blockList.contains(user);
	}

	public List<UserData> getBlockList()
	{
		return blockList;
	}

	public void addPost(Post post)
	{
		posts.add(post);
	}

	public List<Post> getPosts()
	{
		return posts;
	}

	public List<UserData> getFollower()
	{
		return follower;
	}

	public List<UserData> getFollow()
	{
		return follow;
	}

	public int getPostAmount() {
		return postAmount;
	}

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAccountName()
	{
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
