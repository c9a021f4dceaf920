/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A view of one block of a world. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return world.getTypeAt(x, y, z);
    }

    public void setType(Material type) {
        world.setTypeAt(x, y, z, type);
    }

    /** A Sign for sign blocks, else a plain state. */
    public BlockState getState() {
        Material type = getType();
        return type == Material.SIGN || type == Material.WALL_SIGN ? new Sign(this, type) : new BlockState(this, type);
    }

    /**
     * Drops no items and gives true even on air, unlike Bukkit.
     */
    public boolean breakNaturally() {
        setType(Material.AIR);
        return true;
    }
}
