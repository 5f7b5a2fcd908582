// Stand-in for the Bukkit 1.12 API: the static door to the running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server running) {
        server = running;
    }

    /** Sends the message to every online player and to the console. */
    public static int broadcastMessage(String message) {
        for (Player player : server.getOnlinePlayers()) {
            player.sendMessage(message);
        }
        server.getConsoleSender().sendMessage(message);
        return server.getOnlinePlayers().size();
    }
}
