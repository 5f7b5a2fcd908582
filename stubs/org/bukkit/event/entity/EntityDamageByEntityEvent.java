// Stand-in for the Bukkit 1.12 API: damage dealt by another entity.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {

    public EntityDamageByEntityEvent(Entity damagee) {
        super(damagee, DamageCause.ENTITY_ATTACK);
    }
}
