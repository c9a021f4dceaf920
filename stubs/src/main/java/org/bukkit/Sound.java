/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). Sounds, which do nothing here. */
package org.bukkit;

public enum Sound {
    ENTITY_RABBIT_HURT
}
