// Stand-in for the Bukkit 1.12 API: the key a recipe is added under; the stand-in server keeps
// recipes in a list and reads no key.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class NamespacedKey {

    public NamespacedKey(JavaPlugin plugin, String key) {
    }
}
