// Stand-in for the Bukkit 1.12 API.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
