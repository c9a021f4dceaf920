/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). Block and item types. */
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), SIGN(false), WALL_SIGN(false), PLAYER_HEAD(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
