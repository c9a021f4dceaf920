/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {

    /**
     * No getDamager here, unlike Bukkit.
     */
    private final Block block;

    public EntityDamageByBlockEvent(Block block, Entity entity, DamageCause cause, double damage) {
        super(entity, cause, damage);
        this.block = block;
    }
}
