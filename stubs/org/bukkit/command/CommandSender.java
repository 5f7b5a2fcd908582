// Stand-in for the Bukkit 1.12 API: who runs a command; it keeps the messages it was sent.
package org.bukkit.command;

import java.util.List;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String name);

    List<String> getMessages();
}
