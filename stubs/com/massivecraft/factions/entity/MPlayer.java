// Stand-in for the Factions plugin: a player's faction membership.
package com.massivecraft.factions.entity;

import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Player;

public class MPlayer {

    private static final Map<Player, MPlayer> players = new WeakHashMap<>();

    private Faction faction;

    public static MPlayer get(Player player) {
        return players.computeIfAbsent(player, key -> new MPlayer());
    }

    /** Null for a player in no faction. */
    public Faction getFaction() {
        return faction;
    }

    public boolean hasFaction() {
        return faction != null;
    }

    public void setFaction(Faction faction) {
        this.faction = faction;
    }
}
