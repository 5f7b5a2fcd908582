// Stand-in for the Bukkit 1.12 API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Carries no damage amount and cannot be cancelled, unlike Bukkit's event.
 */
public class EntityDamageEvent extends Event {

    public enum DamageCause {
        ENTITY_ATTACK, POISON, WITHER
    }

    private final Entity entity;
    private final DamageCause cause;

    public EntityDamageEvent(Entity damagee, DamageCause cause) {
        this.entity = damagee;
        this.cause = cause;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }
}
