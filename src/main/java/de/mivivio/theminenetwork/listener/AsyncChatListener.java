/*
 * Catches chat messages from players who are waiting to type input and cancels them instead of
 * broadcasting them. A player on the post manager's writer list adds each line to PostBuilder
 * until typing #finish in any case. A player on the user manager's add-user list has the message
 * read as an account name to follow. The add-user entry is removed after one attempt, whether or
 * not the name exists.
 */
package de.mivivio.theminenetwork.listener;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.user.post.PostBuilder;
import de.mivivio.theminenetwork.util.MessageManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncChatListener implements Listener {

    @EventHandler
    public void on(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String msg = event.getMessage();

        // Post writing is checked first, so a player who is on both lists is treated as writing a
        // post.
        if (TheMineNetwork.getInstance().getPostManager().getPostWriter().contains(player)) {
            if (msg.equalsIgnoreCase("#finish")) {
                event.setCancelled(true);
                PostBuilder.finish(player);
                player.sendMessage(MessageManager.getMessage("msgFinishPost"));
            } else {
                event.setCancelled(true);
                PostBuilder.addContent(player, msg);
                player.sendMessage(MessageManager.getMessage("msgAddContentPost"));
            }
        } else if (TheMineNetwork.getInstance().getUserManager().getAddUserList().contains(player)) {
            String targetUserName = msg;

            // A null search result means no account has that name; the player has to click the
            // follow item in the main menu again to retry.
            if (TheMineNetwork.getInstance().getUserManager().searchUser(targetUserName) == null) {
                event.setCancelled(true);
                player.sendMessage(MessageManager.getMessage("msgTargetNotCreatedAccount").replace("%Target%", targetUserName));
                TheMineNetwork.getInstance().getUserManager().getAddUserList().remove(player);
            } else {
                event.setCancelled(true);
                // The confirmation shows the account name as stored by getUserAccountName rather
                // than the text as typed.
                player.sendMessage(MessageManager.getMessage("msgFollowUser").replace("%Target%", TheMineNetwork.getInstance().getUserManager().getUserAccountName(targetUserName).getAccountName()));
                TheMineNetwork.getInstance().getUserManager().followPlayer(TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()), TheMineNetwork.getInstance().getUserManager().getUserAccountName(targetUserName));
                TheMineNetwork.getInstance().getUserManager().getAddUserList().remove(player);
            }
        }
    }
}
