package com.obvetor.eldertome.listeners;

import com.obvetor.eldertome.Core;

import org.bukkit.event.Listener;

/**
 * Registered for the player events; it handles none yet.
 */
public class PlayerEventsListener implements Listener {

    Core plugin;

    public PlayerEventsListener(Core plugin) {
        this.plugin = plugin;
    }
}
