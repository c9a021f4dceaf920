/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockGrowEvent extends BlockEvent {

    public BlockGrowEvent(Block block) {
        super(block);
    }
}
