// Stand-in for the Bukkit 1.12 API (stubs/), written from TheMineNetwork's calls; not Bukkit.
package org.bukkit;

public enum Sound {
    BLOCK_ANVIL_LAND, ENTITY_PLAYER_LEVELUP
}
