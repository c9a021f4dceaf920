package Utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class BlockUtils {

	/**
	 * The block locations up to radius blocks from center on each axis. With sphere only those
	 * within radius of center are kept, a ball; without it the whole cube is returned.
	 */
	public static List<Location> getNearbyBlocks(Location center, int radius, boolean sphere) {
		List<Location> locations = new ArrayList<>();
		// The cube holds (2 * radius + 1)^3 spots, 125 for radius 2; a negative radius gives an
		// empty list.
		for(int x = -radius; x <= radius; x++) {
			for(int y = -radius; y <= radius; y++) {
				for(int z = -radius; z <= radius; z++) {
					// Squares are compared, so for radius 2 the offset 2,0,0 stays and 2,1,0 is
					// dropped.
					if(sphere && x * x + y * y + z * z > radius * radius)
						continue;
					locations.add(new Location(center.getWorld(), center.getBlockX() + x, center.getBlockY() + y, center.getBlockZ() + z));
				}
			}
		}
		return locations;
	}
}
