// Stand-in for a player on a Minecraft server (stubs/): prints and keeps what it is sent. Not a Minecraft client.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;

public class StandInPlayer implements Player {

    // The messages and sounds this player got, in order
    public final List<String> received = new ArrayList<>();
    final Set<String> permissions = new HashSet<>();
    boolean op;
    private final String name;
    private final UUID uuid;
    private final PluginManager pluginManager;
    private Inventory inventory;

    // The UUID comes from the name, as on a server in offline mode
    StandInPlayer(String name, PluginManager pluginManager) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.pluginManager = pluginManager;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        return op || permissions.contains(name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound);
    }

    // Prints the title, then each filled slot: slot, material, name, lore
    @Override
    public void openInventory(Inventory inventory) {
        closeInventory();
        this.inventory = inventory;
        System.out.println("[" + name + "] opens " + inventory.getName());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                System.out.println("  " + slot + " " + item.getType() + " " + meta.getDisplayName() + (meta.getLore() != null ? " " + meta.getLore() : ""));
            }
        }
    }

    @Override
    public void closeInventory() {
        if (inventory != null) {
            inventory = null;
            pluginManager.callEvent(new InventoryCloseEvent(this));
        }
    }

    // The inventory this player has open, or null
    public Inventory getOpenInventory() {
        return inventory;
    }

    void click(int slot) {
        if (inventory != null) {
            pluginManager.callEvent(new InventoryClickEvent(this, inventory, slot));
        }
    }
}
