// Stand-in for MassiveCore's particle renderer: nothing is drawn, as there is no client to see it.
package com.massivecraft.massivecore.particleeffect;

import org.bukkit.Location;

public enum ParticleEffect {
    EXPLOSION_NORMAL, SMOKE_LARGE, REDSTONE;

    public void display(Location center, float offsetX, float offsetY, float offsetZ, float speed, int amount) {
    }
}
