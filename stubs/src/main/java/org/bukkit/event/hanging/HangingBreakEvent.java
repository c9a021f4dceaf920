/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.hanging;

import org.bukkit.event.Event;

public class HangingBreakEvent extends Event {

    public HangingBreakEvent() {
    }
}
