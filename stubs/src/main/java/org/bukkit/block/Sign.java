/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A sign's lines, written back by update. */
package org.bukkit.block;

import org.bukkit.Material;

public class Sign extends BlockState {

    private final String[] lines;

    public Sign(Block block, Material type) {
        super(block, type);
        lines = block.getWorld().getLinesAt(block.getX(), block.getY(), block.getZ());
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    /** Writes the lines; a block that is no longer this type is set back only when forced. */
    public boolean update(boolean force) {
        if (block.getType() != type) {
            if (!force) {
                return false;
            }
            block.setType(type);
        }
        block.getWorld().setLinesAt(block.getX(), block.getY(), block.getZ(), lines);
        return true;
    }
}
