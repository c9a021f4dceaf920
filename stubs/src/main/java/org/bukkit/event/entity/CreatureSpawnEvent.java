/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class CreatureSpawnEvent extends EntitySpawnEvent {

    public CreatureSpawnEvent(Entity entity) {
        super(entity);
    }
}
