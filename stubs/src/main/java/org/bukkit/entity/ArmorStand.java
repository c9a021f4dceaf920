/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ArmorStand extends Entity {

    private ItemStack helmet;
    /**
     * These flags are only stored: unlike Bukkit's armor stand, nothing here reads them back or
     * changes how the stand behaves.
     */
    private boolean gravity = true, marker, small, basePlate = true, visible = true;

    public ArmorStand(Location location) {
        super(location);
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
