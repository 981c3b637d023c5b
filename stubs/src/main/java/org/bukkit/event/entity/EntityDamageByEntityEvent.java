package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/** Stand-in for Bukkit's EntityDamageByEntityEvent: also an EntityDamageEvent, as in Bukkit. */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity damaged, DamageCause cause) {
        super(damaged, cause);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
