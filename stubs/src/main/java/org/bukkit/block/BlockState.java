/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A copy of a block's type, taken when it was read. */
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {

    protected final Block block;
    protected final Material type;

    public BlockState(Block block, Material type) {
        this.block = block;
        this.type = type;
    }
}
