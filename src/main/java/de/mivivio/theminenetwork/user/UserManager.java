/*
 * Keeps the in-memory cache of all accounts and mirrors each social action (registering,
 * following, unfollowing, blocking, deleting) to the database through the asynchronous MySQL
 * helper. loadAllDatasFromMySQL fills the cache once, and the follow, follower and block rows are
 * then turned into cached UserData objects by UUID through getUser. For that reason the user list
 * must be in the cache before those relation queries read their rows. Methods that change data
 * update memory first and then queue SQL writes. Lookups scan the list linearly and compare
 * case-insensitively.
 */
package de.mivivio.theminenetwork.user;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.sql.EasyConsumer;
import de.mivivio.theminenetwork.user.post.PostManager;
import de.mivivio.theminenetwork.util.MessageManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class UserManager {

    private final List<UserData> LOCAL_USER_DATA = new LinkedList<>();

    private List<Player> addUserList = new LinkedList<>();

    /**
     * Loads every user into the LOCAL_USER_DATA list,
     * then loads for each user who he follows, his followers, his block list and his posts
     */
    public void loadAllDatasFromMySQL() {
        TheMineNetwork.getAsyncMySQL().query("SELECT * FROM tmn_userlist", new EasyConsumer() {

            // Set once at least one user row was read; relations are loaded only in that case, and
            // the flag is reset afterwards.
            private boolean found = false;

            @Override
            public void action(ResultSet resultSet) throws SQLException {
                while (resultSet.next()) {
                    LOCAL_USER_DATA.add(new UserData(resultSet.getString("PlayerUUID"), resultSet.getString("AccountName"), resultSet.getInt("PostAmount")));
                    found = true;
                }
                if (found) {
                    // This runs only after every user row is cached, so each UUID in a relation
                    // row can resolve to an object; each user triggers four further loads, e.g. 10
                    // users issue 30 queries here plus 10 post loads.
                    for (UserData userData : TheMineNetwork.getInstance().getUserManager().getLocalUserData()) {
                        TheMineNetwork.getInstance().getUserManager().loadFollowDatasFromMySQL(userData);
                        TheMineNetwork.getInstance().getUserManager().loadFollowerDatasFromMySQL(userData);
                        TheMineNetwork.getInstance().getUserManager().loadBlockDatasFromMySQL(userData);
                        TheMineNetwork.getInstance().getPostManager().loadAllPostDatasFromSQL(userData);
                    }
                    found = false;
                }
            }
        });
    }

    public void loadFollowerDatasFromMySQL(UserData toAdd)
    {
        // In tmn_user_follower, PlayerUUID is the followed account and FollowerUUID the one
        // following it, matching the insert in followPlayer.
        TheMineNetwork.getAsyncMySQL().query("SELECT * FROM tmn_user_follower WHERE PlayerUUID = '" + toAdd.getUuid() + "'", new EasyConsumer() {
            @Override
            public void action(ResultSet resultSet) throws SQLException {
                while(resultSet.next())
                {
                    // getUser returns null for a UUID that is not in the cache, and that null is
                    // added as it is.
                    toAdd.addFollower(getUser(resultSet.getString("FollowerUUID")));
                }
            }
        });
    }

    public void loadFollowDatasFromMySQL(UserData toAdd)
    {
        // In tmn_user_abo the direction is reversed: PlayerUUID follows AboUUID.
        TheMineNetwork.getAsyncMySQL().query("SELECT * FROM tmn_user_abo WHERE PlayerUUID = '" + toAdd.getUuid() + "'", new EasyConsumer() {
            @Override
            public void action(ResultSet resultSet) throws SQLException {
                while(resultSet.next())
                {
                    toAdd.addFollow(getUser(resultSet.getString("AboUUID")));
                }
            }
        });
    }

    public void loadBlockDatasFromMySQL(UserData toAdd)
    {
        TheMineNetwork.getAsyncMySQL().query("SELECT * FROM tmn_block_user WHERE PlayerUUID = '" + toAdd.getUuid() + "'", new EasyConsumer() {
            @Override
            public void action(ResultSet resultSet) throws SQLException {
                while(resultSet.next())
                {
                    toAdd.block(TheMineNetwork.getInstance().getUserManager().getUser(resultSet.getString("BlockUserUUID")));
                }
            }
        });
    }

    /**
     * Returns the first account whose name matches ignoring case, or null when none does.
     */
    public UserData searchUser(String accountName)
    {
        for(UserData userData : LOCAL_USER_DATA)
        {
            if(userData.getAccountName().equalsIgnoreCase(accountName))
            {
                return userData;
            }
        }
        return null;
    }

    /**
     *
     * @param accountName
     * @return 1 if the account name is okay, 2 if the name contains a char from the black list
     */
    public int checkCharachter(String accountName)
    {
        // Returns 2 as soon as any blacklisted character occurs, else 1; e.g. blacklist ['!'] and
        // "Bob!" gives 2, and an empty blacklist always gives 1.
        List<Character> charachter = TheMineNetwork.getInstance().getConfig().getCharacterList("BlackNameCharList");

        for(Character c : charachter)
        {
            if(accountName.contains(new String(new char[]{c})))
            {
                return 2;
            }
        }
        return 1;
    }

    public void addUser(String uuid, String accountName)
    {
        // New accounts start with zero posts; the account name goes through escapeSql before it is
        // placed in the quoted literal.
        LOCAL_USER_DATA.add(new UserData(uuid, accountName, 0));
        TheMineNetwork.getAsyncMySQL().update("INSERT INTO tmn_userlist (PlayerUUID, AccountName, PostAmount) VALUES ('" + uuid + "', '" + escapeSql(accountName) + "', '0')");
    }

    public void followPlayer(UserData user, UserData target)
    {
        // The check is on the target's block list, so a user the target blocked cannot follow it;
        // an existing follow is not checked, so repeating the call adds duplicates.
        if(!target.isUserBlocked(user)) {

            target.addFollower(user);
            user.addFollow(target);

            // Two rows are written, one in each direction table, so the follower and follow
            // loaders can each rebuild their side.
            TheMineNetwork.getAsyncMySQL().update("INSERT INTO tmn_user_follower (PlayerUUID, FollowerUUID) VALUES ('" + target.getUuid() + "', '" + user.getUuid() + "')");
            TheMineNetwork.getAsyncMySQL().update("INSERT INTO tmn_user_abo (PlayerUUID, AboUUID) VALUES ('" + user.getUuid() + "', '" + target.getUuid() + "')");
        }else
        {
            asPlayer(user).sendMessage(MessageManager.getMessage("msgBlocked"));
        }
    }

    public void delete(UserData user)
    {
        // Rows are removed wherever the UUID appears on either side of a relation, not only as the
        // owner.
        TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmn_userlist WHERE PlayerUUID = '" + user.getUuid() + "'");
        TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmn_posts WHERE PlayerAuthorUUID = '" + user.getUuid() + "'");
        TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmp_tmn_new_posts WHERE PlayerUUID = '" + user.getUuid() + "' OR PlayerAuthorUUID = '" + user.getUuid() + "'");
        TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmn_block_user WHERE PlayerUUID = '" + user.getUuid() + "' OR BlockUserUUID = '" + user.getUuid() + "'");
        TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmn_user_follower WHERE PlayerUUID = '" + user.getUuid() + "' OR FollowerUUID = '" + user.getUuid() + "'");
        TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmn_user_abo WHERE PlayerUUID = '" + user.getUuid() + "' OR AboUUID = '" + user.getUuid() + "'");

        // The user is removed from the cache first, so the loop below visits only the remaining
        // accounts; removeIf drops every occurrence, unlike List.remove.
        LOCAL_USER_DATA.remove(user);
        for (UserData other : LOCAL_USER_DATA) {
            other.getFollower().removeIf(user::equals);
            other.getFollow().removeIf(user::equals);
            other.getBlockList().removeIf(user::equals);
        }
        PostManager.getNewPosts().remove(user);
        // Posts in other users' new-post lists are dropped when their author is this exact object.
        PostManager.getNewPosts().values().forEach(posts -> posts.removeIf(post -> post.getAuthor() == user));
    }

    public void unFollowPlayer(UserData user, UserData target)
    {
        // Removing a relation that does not exist leaves the lists and tables unchanged and raises
        // no error.
        target.removeFollower(user);
        user.removeFollow(target);

        TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmn_user_follower WHERE PlayerUUID = '" + target.getUuid() + "' AND FollowerUUID = '" + user.getUuid() + "'");
        TheMineNetwork.getAsyncMySQL().update("DELETE FROM tmn_user_abo WHERE PlayerUUID = '" + user.getUuid() + "' AND AboUUID = '" + target.getUuid() + "'");
    }

    public boolean existUser(Player player)
    {
        return existUser(player.getUniqueId().toString());
    }

    public boolean existUser(String uuid)
    {
        for(UserData userData : LOCAL_USER_DATA)
        {
            // The UUID comparison ignores case, so upper- and lower-case forms of the same UUID
            // match.
            if(userData.getUuid().equalsIgnoreCase(uuid))
            {
                return true;
            }
        }
        return false;
    }

    public void blockUser(UserData user, UserData toBlock)
    {
     user.block(toBlock);
     // Only the blocker's own follow of toBlock is removed; from then on, followPlayer refuses
     // toBlock's attempts to follow the blocker.
     unFollowPlayer(user, toBlock);

     TheMineNetwork.getAsyncMySQL().update("INSERT INTO tmn_block_user (PlayerUUID, BlockUserUUID) VALUES ('" + user.getUuid() + "', '" + toBlock.getUuid() + "')");
    }

    public boolean existUserAccountName(String accountName)
    {
        for(UserData userData : LOCAL_USER_DATA)
        {
            if(userData.getAccountName().equalsIgnoreCase(accountName))
            {
                return true;
            }
        }
        return false;
    }

    public UserData getUserAccountName(String accountName)
    {
        // The existence check scans the list once before the search scans it again; the result is
        // the same as searchUser, null when there is no match.
        if(existUserAccountName(accountName)) {
            for (UserData userData : LOCAL_USER_DATA) {
                if (userData.getAccountName().equalsIgnoreCase(accountName)) {
                    return userData;
                }
            }
        }
        return null;
    }

    public UserData getUser(String uuid)
	{
		if(existUser(uuid)) {
			for (UserData userData : LOCAL_USER_DATA) {
				if (userData.getUuid().equalsIgnoreCase(uuid)) {
					return userData;
				}
			}
		}
		return null;
	}

	public List<UserData> getLocalUserData()
	{
		return LOCAL_USER_DATA;
	}

    public List<Player> getAddUserList() {
        return addUserList;
    }

    public static Player asPlayer(UserData userData) {
        // UUID.fromString throws IllegalArgumentException on a malformed UUID string, and
        // Bukkit.getPlayer returns null when that player is not online.
        return Bukkit.getPlayer(UUID.fromString(userData.getUuid()));
    }

    // Escapes backslashes and single quotes so the value can be put in a quoted SQL literal
    private static String escapeSql(String value) {
        if (value == null)
            return null;
        // Backslashes are doubled before quotes are doubled; e.g. O'Neil becomes O''Neil.
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
