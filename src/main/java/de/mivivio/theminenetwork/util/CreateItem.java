/*
 * Builds Bukkit item stacks for menus: several getSkull and getItem overloads fill in defaults and
 * pass everything to one worker each, which creates the stack, edits its meta and writes the meta
 * back. The strings "none" and "default" act as markers meaning "no custom name", so callers pass
 * them, or use the shorter overloads, to keep the default display name.
 */
package de.mivivio.theminenetwork.util;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CreateItem {

    public static ItemStack getSkull(String owner) {
        return _getSkull(owner, "none", null);
    }

    public static ItemStack getSkull(String owner, String name) {
        return _getSkull(owner, name, null);
    }

    /**
     * The single lore string becomes a one-element lore list.
     */
    public static ItemStack getSkull(String owner, String name, String lore) {
        return _getSkull(owner, name, Arrays.asList(lore));
    }

    /**
     * name must not be null, since equalsIgnoreCase is called on it; any case of "none", such as
     * "NONE", makes the owner the display name instead.
     */
    private static ItemStack _getSkull(String owner, String name, List<String> lore) {
        ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        if (!name.equalsIgnoreCase("none")) {
            meta.setDisplayName(name);
        } else {
            meta.setDisplayName(owner);
        }
        if (lore != null)
            meta.setLore(lore);

        meta.setOwner(owner);
        item.setItemMeta(meta);
        return item;
    }

    public static ItemStack getItem(Material material) {
        return getItem(material, "default", 1, 0, null, 0, null);
    }

    public static ItemStack getItem(Material material, String name) {
        return getItem(material, name, 1, 0, null, 0, null);
    }

    public static ItemStack getItem(Material material, String name, int amount) {
        return getItem(material, name, amount, 0, null, 0, null);
    }

    public static ItemStack getItem(Material material, String name, int amount, int subId) {
        return getItem(material, name, amount, subId, null, 0, null);
    }

    public static ItemStack getItem(Material material, String name, int amount, int subId, Enchantment ench, int level) {
        return getItem(material, name, amount, subId, ench, level, null);
    }

    public static ItemStack getItem(Material material, String name, int amount, int subId, List<String> lore) {
        return getItem(material, name, amount, subId, null, 0, lore);
    }

    /**
     * name must not be null; any case of "default" leaves the material's standard name in place. A
     * null lore or ench skips that step, and level is only read when ench is given.
     */
    public static ItemStack getItem(Material material, String name, int amount, int subId, Enchantment ench, int level, List<String> lore) {
        // subId is narrowed to a byte, so values above 127 wrap around: 200 becomes -56.
        ItemStack item = new ItemStack(material, amount, (byte) subId);
        ItemMeta meta = item.getItemMeta();
        if (!name.equalsIgnoreCase("default"))
            meta.setDisplayName(name);
        if (lore != null)
            meta.setLore(lore);
        if (ench != null)
            item.addEnchantment(ench, level);
        item.setItemMeta(meta);
        return item;
    }
}
