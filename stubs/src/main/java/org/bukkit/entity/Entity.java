/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). Something with a place in a world. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private Location location;

    public Entity(Location location) {
        this.location = location.clone();
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location to) {
        location = to.clone();
        // Always true here; Bukkit can return false.
        return true;
    }

    public void remove() {
        getWorld().removeEntity(this);
    }
}
