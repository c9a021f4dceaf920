/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class FoodLevelChangeEvent extends EntityEvent {

    /**
     * No getter or setter here, unlike Bukkit.
     */
    private final int foodLevel;

    public FoodLevelChangeEvent(Entity entity, int foodLevel) {
        super(entity);
        this.foodLevel = foodLevel;
    }
}
