/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). The stand-in keeps no chunks, so a world lists none loaded. */
package org.bukkit;

public class Chunk {

    public boolean unload() {
        // Always true here; the real call can refuse.
        return true;
    }
}
