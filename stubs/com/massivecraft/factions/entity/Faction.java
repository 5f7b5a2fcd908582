// Stand-in for the Factions plugin: a faction, whose online players are those whose MPlayer is in it.
package com.massivecraft.factions.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Faction {

    private final String id;
    private final String name;

    public Faction(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (MPlayer.get(player).getFaction() == this) {
                online.add(player);
            }
        }
        return online;
    }
}
