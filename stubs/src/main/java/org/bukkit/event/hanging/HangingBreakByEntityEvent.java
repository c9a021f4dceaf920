/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;

public class HangingBreakByEntityEvent extends HangingBreakEvent {

    private final Entity remover;

    public HangingBreakByEntityEvent(Entity remover) {
        this.remover = remover;
    }

    public Entity getRemover() {
        return remover;
    }
}
