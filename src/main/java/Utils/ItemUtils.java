package Utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

	//Minor version of the server, e.g. 13 for 1.13.2
	private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);

	/**
	 * A player head showing the given texture, named "ElmeDor" so that Main.onEnable finds and
	 * removes egg stands left from an earlier run. The skull item became PLAYER_HEAD in 1.13.
	 */
	public static ItemStack getSkull(String texture) {
		// Before 1.13 the player head is SKULL_ITEM with data value 3; PLAYER_HEAD needs none.
		ItemStack skull = new ItemStack(Material.valueOf(versionId >= 13 ? "PLAYER_HEAD" : "SKULL_ITEM"), 1, (short) (versionId >= 13 ? 0 : 3));
		ItemMeta meta = skull.getItemMeta();
		meta.setDisplayName("ElmeDor");

		// A random id per call, so no two skulls share a profile; the name stays null.
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		profile.getProperties().put("textures", new Property("textures", texture));

		// The skull meta keeps its profile in a private field that the API does not expose.
		try {
			Field field = meta.getClass().getDeclaredField("profile");
			field.setAccessible(true);
			field.set(meta, profile);
		} catch (Exception e) {
			// On failure the skull is still returned, named but without the texture.
			e.printStackTrace();
		}

		skull.setItemMeta(meta);
		return skull;
	}
}
