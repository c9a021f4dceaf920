/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.hanging;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class HangingPlaceEvent extends Event {

    private final Player player;

    public HangingPlaceEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
