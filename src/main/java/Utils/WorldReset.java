/*
 * Resets worlds to saved copies kept in a worldsaves folder inside the server's world container.
 * reset unloads the live world and deletes its folder, then copies worldsaves/<name> back and
 * loads it. A world without a saved copy stays loaded, and a notice goes to the console. copyDir
 * picks the Commons IO FileUtils class by server version and calls it through reflection.
 */
package Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public class WorldReset {

	/**
	 * Loads or creates a world for each entry name in worldsaves, so the worlds that can be reset
	 * are available after startup.
	 */
	public static void loadWorldFolder() {
		File file = new File(Bukkit.getWorldContainer()+"/worldsaves");
		if(!file.exists())
			file.mkdirs();
		if(file.exists()) {
			for(String name : file.list())
				new WorldCreator(name).createWorld();
		}
	}
	
	public static void reset(World world) {
		try {
			WorldReset.unloadWorld(world.getName());
			// If unloading failed, the world is still loaded and loadWorld just returns it without
			// copying anything.
			WorldReset.loadWorld(world.getName());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static World loadWorld(String world) throws IOException {
		if(!WorldReset.isLoaded(world)) {
			// Copies worldsaves/<name> over <name> in the world container.
			File destination = new File(Bukkit.getServer().getWorldContainer()+"/"+world);
			File source = new File(Bukkit.getServer().getWorldContainer()+"/worldsaves/"+world);
			WorldReset.copyDir(source, destination);
			return Bukkit.getServer().createWorld(new WorldCreator(world));
		}
		return Bukkit.getServer().getWorld(world);
	}
	
	private static boolean isLoaded(String world) {
		for(World w : Bukkit.getServer().getWorlds()) {
			if(w.getName().equals(world))
				return true;
		}
		return false;
	}
	
	private static boolean unloadWorld(String world) throws IOException {
		if(!new File(Bukkit.getServer().getWorldContainer()+"/worldsaves").exists()) {
			File worldsaves = new File(Bukkit.getServer().getWorldContainer()+"/worldsaves");
			worldsaves.mkdir();
		}
		if(WorldReset.isLoaded(world)) {
			World w = Bukkit.getServer().getWorld(world);
			if(new File(Bukkit.getServer().getWorldContainer()+"/worldsaves/"+w.getName()).exists()) {
				File folder = new File(Bukkit.getServer().getWorldContainer()+"/"+world);
				// Players are moved to the spawn of the first loaded world because a world with
				// players on it cannot be unloaded.
				for(Player p : w.getPlayers()) {
					p.teleport(Bukkit.getWorlds().get(0).getSpawnLocation());
				}
				for(Chunk c : w.getLoadedChunks())
					c.unload();
				// Saving on unload writes the current state; the folder is emptied once the world is
				// closed, so that only the copy from worldsaves comes back.
				boolean unload = Bukkit.getServer().unloadWorld(w, true);
				if(unload)
					WorldReset.deleteDir(folder);
				return unload;
			}
			Bukkit.getConsoleSender().sendMessage("    ");
			Bukkit.getConsoleSender().sendMessage("§7========================================================");
			Bukkit.getConsoleSender().sendMessage("§eThe World §a"+ w.getName()+" §ecouldn't reset");
			Bukkit.getConsoleSender().sendMessage("§4Reason: §cNo World exists in the WorldSaves folder");
			Bukkit.getConsoleSender().sendMessage("§7========================================================");
			Bukkit.getConsoleSender().sendMessage("    ");
		}
		return false;
	}
	
	/**
	 * Children are deleted before their directory because a directory must be empty to be removed,
	 * and a plain file has no listing, so it is simply deleted.
	 */
	private static void deleteDir(File file) {
		File[] files = file.listFiles();
		if(files != null)
			for(File f : files)
				WorldReset.deleteDir(f);
		file.delete();
	}
	
	//Minor version of the server, e.g. 8 for 1.8.8
	private static int versionId = Integer.parseInt(Bukkit.getBukkitVersion().split("-")[0].replace(".", "#").split("#")[1]);
	
	//FileUtils lives in a relocated package on newer server versions
	public static void copyDir(File source, File destination) throws IOException {
		// Example: 1.16.5-R0.1-SNAPSHOT gives 16, which selects the relocated class. Dots become #
		// before splitting because split takes a regex, in which a dot matches any character.
		if(versionId>13) {
			Class<?> fileClass = Reflection.getClass("org.bukkit.craftbukkit.libs.org.apache.commons.io.FileUtils");
			try {
				Method method = fileClass.getDeclaredMethod("copyDirectory", File.class, File.class);
				// The target is null because the method is static. Failures are printed rather
				// than thrown, so loadWorld still creates the world even when no copy was made.
				method.invoke(null, source, destination);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Class<?> fileClass = Reflection.getClass("org.apache.commons.io.FileUtils");
			
			try {
				Method method = fileClass.getDeclaredMethod("copyDirectory", File.class, File.class);
				method.invoke(null, source, destination);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
