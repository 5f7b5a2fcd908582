// Stand-in for the Bukkit 1.12 API: the sounds the plugin plays.
package org.bukkit;

public enum Sound {
    ENTITY_WITHER_DEATH
}
