/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
