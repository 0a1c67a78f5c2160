// Stand-in for the Bukkit 1.12 API (stubs/), written from TheMineNetwork's calls; not Bukkit.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends CommandSender, OfflinePlayer, HumanEntity {

    UUID getUniqueId();

    void playSound(Location location, Sound sound, float volume, float pitch);

    Location getLocation();

    void openInventory(Inventory inventory);

    void closeInventory();
}
