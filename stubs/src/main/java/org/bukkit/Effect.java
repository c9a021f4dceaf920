/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). Visual effects, which do nothing here. */
package org.bukkit;

public enum Effect {
    BREWING_STAND_BREW, MOBSPAWNER_FLAMES
}
