// Stand-in for the Bukkit 1.12 API: a creature, with the player that killed it, if any.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class LivingEntity extends Entity {

    private final Player killer;

    public LivingEntity(World world, Location location, Player killer) {
        super(world, location);
        this.killer = killer;
    }

    public Player getKiller() {
        return killer;
    }
}
