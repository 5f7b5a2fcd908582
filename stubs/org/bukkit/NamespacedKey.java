// Stand-in for the Bukkit 1.12 API: a recipe's key, the plugin's name and a key of its own.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class NamespacedKey {

    private final String namespace;
    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        this.namespace = plugin.getDescription().getName().toLowerCase();
        this.key = key.toLowerCase();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
