/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

    private ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    public void clear() {
        Arrays.fill(contents, null);
        Arrays.fill(armor, null);
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        contents = Arrays.copyOf(items, 36);
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = Arrays.copyOf(items, 4);
    }
}
