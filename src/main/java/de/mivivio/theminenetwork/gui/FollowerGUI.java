/*
 * Builds a 54-slot menu of the player's followers. The top 45 slots get filler and then one head
 * per follower, named with that follower's account name. The first slot of the bottom row holds a
 * back arrow.
 */
package de.mivivio.theminenetwork.gui;

import de.mivivio.theminenetwork.TheMineNetwork;
import de.mivivio.theminenetwork.user.UserData;
import de.mivivio.theminenetwork.util.CreateItem;
import de.mivivio.theminenetwork.util.MessageManager;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class FollowerGUI {

    public static void open(Player player){

        Inventory inventory = Bukkit.createInventory(null, 54, MessageManager.getGUIDatas("titleFollowerGui").replace("%User%", TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString()).getAccountName()));

        UserData user = TheMineNetwork.getInstance().getUserManager().getUser(player.getUniqueId().toString());

        List<UserData> followerList = user.getFollower();

        // Only the top five rows get filler; slots 46 to 53 stay empty.
        for(int i = 0; i < inventory.getSize()-9 ; i++){
            inventory.setItem(i, GUIItems.FILL);
        }

        if(followerList != null){

            OfflinePlayer offlinePlayer;

            List<ItemStack> skulls = new LinkedList<>();
            for(UserData follower : followerList){

                // Follower UUIDs are stored as strings, and UUID.fromString throws
                // IllegalArgumentException on a malformed one.
                offlinePlayer = Bukkit.getOfflinePlayer(UUID.fromString(follower.getUuid()));
                skulls.add(CreateItem.getSkull(offlinePlayer.getName(), "§e" + follower.getAccountName()));

            }

            // At most 45 heads are placed; with 50 followers, heads 1 to 45 fill slots 0 to 44 and
            // the last five are left out.
            for(int i = 0 ; i < (skulls.size() > inventory.getSize()-9 ? inventory.getSize()-9 : skulls.size()); i++){
                inventory.setItem(i, skulls.get(i));
            }

        }

        ItemStack back = CreateItem.getSkull("MHF_ArrowLeft", MessageManager.getGUIDatas("itemBack.Name"));
        // 54 - 9 = 45, the first slot of the bottom row.
        inventory.setItem(inventory.getSize()-9, back);

        player.openInventory(inventory);

    }

}
