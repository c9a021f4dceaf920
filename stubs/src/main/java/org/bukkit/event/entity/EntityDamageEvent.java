/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {

    private final DamageCause cause;
    /**
     * No getDamage or setDamage here, unlike Bukkit.
     */
    private final double damage;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        super(entity);
        this.cause = cause;
        this.damage = damage;
    }

    public DamageCause getCause() {
        return cause;
    }

    public enum DamageCause {
        CONTACT, ENTITY_ATTACK, FALL, FIRE, LAVA, DROWNING, VOID, CUSTOM
    }
}
