/*
 * Handles inventory clicks by players who have an account and routes each click to a menu by
 * comparing the inventory title with configured GUI titles. Those titles are filled with the
 * player's account name or with a viewed user's name. The main menu opens the other menus and
 * starts chat-driven flows by adding the player to the add-user or post-writer lists, which the
 * chat listener reads. A click on a follower head stores that user in moreInfos, and the more-info
 * and target-posts branches read it to know whose profile is shown. Clicks in matched menus are
 * cancelled.
 */
package de.mivivio.theminenetwork.listener;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.gui.FollowerGUI;
import de.mivivio.theminenetwork.gui.GUIItems;
import de.mivivio.theminenetwork.gui.MainGUI;
import de.mivivio.theminenetwork.gui.MoreInfoGUI;
import de.mivivio.theminenetwork.gui.NewPostsGUI;
import de.mivivio.theminenetwork.gui.TargetPostsGUI;
import de.mivivio.theminenetwork.user.UserData;
import de.mivivio.theminenetwork.user.post.Post;
import de.mivivio.theminenetwork.util.MessageManager;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryClickListener implements Listener {

    /**
     * Stores the viewed user for each player in the more-info and target-posts menus. It is set
     * when a follower head is clicked and removed on follow, block or close.
     */
    private final HashMap<Player, UserData> moreInfos = new HashMap<>();

    @EventHandler
    public void on(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        // Players without an account get no handling, and the getUser calls below rely on this
        // check.
        if (TheMineNetwork.getInstance().getUserManager().existUser(player)) {
            if (event.getInventory().getName().equalsIgnoreCase(MessageManager.getGUIDatas("titleMainGui").replace("%User%", TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()).getAccountName()))) {
                // Empty slots and items without meta return here, before the click is cancelled.
                if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
                    return;
                }
                // This check is not part of the else-if chain below, so it only adds a sound and
                // the later name checks still run.
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§0[]")) {
                    player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_LAND, 1F, 1F);
                }
                // Closes the menu and prints the player's own stats in chat: account name, post
                // count, and the sizes of the follower and follow collections.
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemUserInfo.Name"))) {
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1F, 1F);
                    UserData user = TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString());
                    player.sendMessage("§2=-=[]=-= §7[§eTheMineNetwork§7] §2=-=[]=-=");
                    player.sendMessage(MessageManager.getMessage("msgUserInfoAccountName").replace("%Name%", user.getAccountName()));
                    player.sendMessage(MessageManager.getMessage("msgUserInfoPostCount").replace("%Count%", String.valueOf(user.getPostAmount())));
                    player.sendMessage(MessageManager.getMessage("msgUserInfoFollowerCount").replace("%Count%", String.valueOf(user.getFollower().size())));
                    player.sendMessage(MessageManager.getMessage("msgUserInfoYouFollow").replace("%Count%", String.valueOf(user.getFollow().size())));
                    player.sendMessage("§2=-=[]=-= §7[§eTheMineNetwork§7] §2=-=[]=-=");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemNewPosts.Name"))) {

                    NewPostsGUI.open(player);

                } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemFollower.Name"))) {

                    FollowerGUI.open(player);
                } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemFollowUser.Name"))) {
                    player.closeInventory();
                    player.sendMessage(MessageManager.getMessage("msgWriteUserName"));
                    TheMineNetwork.getInstance().getUserManager().getAddUserList().add(player);
                } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemWritePost.Name"))) {
                    player.closeInventory();
                    player.sendMessage(MessageManager.getMessage("msgKnowWritePost"));
                    TheMineNetwork.getInstance().getPostManager().addPostWriter(player);

                } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemDeleteAccount"))) {
                    // Deletes the player's own account while the menu stays open.
                    TheMineNetwork.getInstance().getUserManager().delete(TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()));
                    player.sendMessage(MessageManager.getMessage("msgDeleteAccount"));
                }
                // Cancelling the click keeps menu items from being taken or moved.
                event.setCancelled(true);
            } else if (event.getInventory().getName().equalsIgnoreCase(MessageManager.getGUIDatas("titleNewPostsGui").replace("%User%", TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()).getAccountName()))) {
                if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
                    return;
                }
                // Paper items stand for new posts. A Post is rebuilt from the clicked item and
                // removed from the player's new posts.
                if (event.getCurrentItem().getType() == Material.PAPER) {
                    int clickedSlot = event.getSlot();
                    TheMineNetwork.getInstance().getPostManager().removeNewPost(TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()), new Post(event.getCurrentItem()));
                    // Putting the filler item in the slot means it is no longer paper, so the same
                    // post cannot be removed twice.
                    event.getInventory().setItem(clickedSlot, GUIItems.FILL);
                    player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1F, 1F);
                } else {
                    if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemBack.Name"))) {
                        MainGUI.open(player);
                    }
                }
                event.setCancelled(true);
            } else if (event.getInventory().getName().equalsIgnoreCase(MessageManager.getGUIDatas("titleFollowerGui").replace("%User%", TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()).getAccountName()))) {
                if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
                    return;
                }
                // Heads are accepted only outside the last row of 9 slots; in a 54-slot menu that
                // means slots 0 to 44.
                if (event.getCurrentItem().getType() == Material.SKULL_ITEM && event.getSlot() < event.getInventory().getSize() - 9) {
                    String accountName = event.getCurrentItem().getItemMeta().getDisplayName();
                    // The head's display name carries a color prefix, and removing it leaves the
                    // account name used for the lookup.
                    accountName = accountName.replace("§e", "");
                    MoreInfoGUI.open(player, TheMineNetwork.getInstance().getUserManager().getUserAccountName(accountName));
                    // This is stored after opening, because opening another menu fires the close
                    // handler, which would remove a value put in before it.
                    moreInfos.put(player, TheMineNetwork.getInstance().getUserManager().getUserAccountName(accountName));
                } else {
                    if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemBack.Name"))) {
                        MainGUI.open(player);
                    }
                }

                event.setCancelled(true);
            }
            // Runs independently of the branches above for any click while a viewed user is
            // stored. Titles are matched by prefix, with that user's name filled in.
            if (moreInfos.containsKey(player)) {
                UserData user = moreInfos.get(player);
                if (event.getInventory().getName().startsWith(MessageManager.getGUIDatas("titleMoreInfoGui").replace("%User%", user.getAccountName()))) {
                    if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
                        return;
                    }
                    // The item names also contain the viewed user's name, so each one is rebuilt
                    // from its template before the comparison.
                    if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemFollowTarget.Name").replace("%User%", user.getAccountName()))) {
                        player.closeInventory();
                        TheMineNetwork.getInstance().getUserManager().followPlayer(TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()), user);
                        player.sendMessage(MessageManager.getMessage("msgFollowUser").replace("%Target%", user.getAccountName()));
                        moreInfos.remove(player);
                    } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemBlockTarget.Name").replace("%User%", user.getAccountName()))) {
                        UserData playerUser = TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString());
                        // The block happens only if the user is not already blocked. Either way
                        // the menu closes and the viewed user is forgotten.
                        if (!playerUser.isUserBlocked(user)) {
                            player.closeInventory();
                            TheMineNetwork.getInstance().getUserManager().blockUser(playerUser, user);
                            moreInfos.remove(player);
                        } else {
                            player.closeInventory();
                            moreInfos.remove(player);
                            player.sendMessage(MessageManager.getMessage("msgAlreadyBlocked"));
                        }
                    } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemShowPostTarget.Name").replace("%User%", user.getAccountName()))) {
                        TargetPostsGUI.open(player, user);
                        // Stored again for the same reason as after opening the more-info menu.
                        moreInfos.put(player, user);
                    } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(MessageManager.getGUIDatas("itemBack.Name"))) {
                        FollowerGUI.open(player);
                    }
                    event.setCancelled(true);
                } else if (event.getInventory().getName().startsWith(MessageManager.getGUIDatas("titlePostsTargetGui").replace("%User%", user.getAccountName()))) {
                    // Any click in the posts menu, including on empty slots, goes back to the same
                    // user's more-info menu and keeps that user stored.
                    MoreInfoGUI.open(player, TheMineNetwork.getInstance().getUserManager().getUserAccountName(user.getAccountName()));
                    moreInfos.put(player, user);
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void on(InventoryCloseEvent event) {
        // Runs on every close, including the one fired when a menu replaces another, which is why
        // the branches above put the entry back after opening.
        if (moreInfos.containsKey(event.getPlayer())) {
            moreInfos.remove(event.getPlayer());
        }
    }
}
