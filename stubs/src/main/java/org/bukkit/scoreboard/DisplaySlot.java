/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.scoreboard;

public enum DisplaySlot {
    SIDEBAR
}
