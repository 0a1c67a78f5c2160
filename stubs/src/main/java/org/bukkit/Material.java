// Stand-in for the Bukkit 1.12 API (stubs/), written from TheMineNetwork's calls; not Bukkit.
package org.bukkit;

public enum Material {
    SKULL_ITEM, STAINED_GLASS_PANE, PAPER, BOOK, BOOK_AND_QUILL, FISHING_ROD, DIAMOND, BARRIER, REDSTONE, ENCHANTED_BOOK
}
