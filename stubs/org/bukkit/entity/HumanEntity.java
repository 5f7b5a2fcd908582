// Stand-in for the Bukkit 1.12 API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class HumanEntity extends LivingEntity {

    public HumanEntity(World world, Location location) {
        super(world, location, null);
    }
}
