/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit has more actions; this stub has only this one.
     */
    RIGHT_CLICK_BLOCK
}
