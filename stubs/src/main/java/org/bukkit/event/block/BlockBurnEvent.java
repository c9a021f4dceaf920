/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBurnEvent extends BlockEvent {

    public BlockBurnEvent(Block block) {
        super(block);
    }
}
