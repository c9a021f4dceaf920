/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A player head's meta, whose profile a
   plugin sets by reflection, as on the real server. */
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

public class SkullMeta extends ItemMeta {

    private GameProfile profile;
}
