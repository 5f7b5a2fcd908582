// Stand-in for the Factions plugin: every faction by its id.
package com.massivecraft.factions.entity;

import java.util.HashMap;
import java.util.Map;

public class FactionColl {

    private static final FactionColl instance = new FactionColl();

    private final Map<String, Faction> factions = new HashMap<>();

    public static FactionColl get() {
        return instance;
    }

    public boolean containsId(String id) {
        return factions.containsKey(id);
    }

    public Faction get(Object id) {
        return factions.get(id);
    }

    /** The faction of this id, made with this name when there is none yet. */
    public Faction getOrCreate(String id, String name) {
        return factions.computeIfAbsent(id, key -> new Faction(id, name));
    }
}
