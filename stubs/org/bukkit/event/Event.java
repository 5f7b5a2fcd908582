// Stand-in for the Bukkit 1.12 API: the base of the events fired through the plugin manager.
package org.bukkit.event;

public abstract class Event {

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
