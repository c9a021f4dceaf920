/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A flat world: STONE from y 60 to 63,
   AIR elsewhere, but for the blocks that were set, which are saved to and loaded from its folder. */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntitySpawnEvent;

public class World {

    private final String name;
    private final File blockFile;
    private final Map<String, Material> types = new HashMap<>();
    private final Map<String, String[]> signLines = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private boolean autoSave = true;

    public World(String name, File folder) {
        this.name = name;
        this.blockFile = new File(folder, "blocks.txt");
        try {
            if (blockFile.exists()) {
                for (String line : Files.readAllLines(blockFile.toPath())) {
                    String[] parts = line.split("\t", -1);
                    String key = parts[0].substring(0, parts[0].lastIndexOf(' '));
                    types.put(key, Material.valueOf(parts[0].substring(key.length() + 1)));
                    if (parts.length > 1) {
                        signLines.put(key, Arrays.copyOfRange(parts, 1, parts.length));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Always a new Location at 0.5, 64, 0.5, since this stub has no settable world spawn.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Always empty here, whereas Bukkit returns the chunks actually loaded.
     */
    public Chunk[] getLoadedChunks() {
        return new Chunk[0];
    }

    /**
     * Searches only entities spawned through this world, so players are never found. Bukkit
     * includes players.
     */
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** The entities and players inside the box of the given half-sizes around the location. */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(getPlayers());
        all.removeIf(entity -> Math.abs(entity.getLocation().getX() - location.getX()) > x
                || Math.abs(entity.getLocation().getY() - location.getY()) > y
                || Math.abs(entity.getLocation().getZ() - location.getZ()) > z);
        return all;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        try {
            T entity = type.getConstructor(Location.class).newInstance(location);
            if (!Bukkit.getPluginManager().callEvent(new EntitySpawnEvent(entity)).isCancelled()) {
                entities.add(entity);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public void playEffect(Location location, Effect effect, int data) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void setAutoSave(boolean value) {
        autoSave = value;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getTypeAt(int x, int y, int z) {
        return types.getOrDefault(key(x, y, z), floor(y));
    }

    private static String key(int x, int y, int z) {
        return x + " " + y + " " + z;
    }

    private static Material floor(int y) {
        return y >= 60 && y <= 63 ? Material.STONE : Material.AIR;
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        String key = key(x, y, z);
        signLines.remove(key);
        if (type == floor(y)) {
            types.remove(key);
        } else {
            types.put(key, type);
        }
    }

    public String[] getLinesAt(int x, int y, int z) {
        return signLines.getOrDefault(key(x, y, z), new String[] {"", "", "", ""}).clone();
    }

    public void setLinesAt(int x, int y, int z, String[] lines) {
        signLines.put(key(x, y, z), lines.clone());
    }

    /** Writes the set blocks to the world's folder, unless auto-save was turned off. */
    public void save() {
        // Turning auto-save off blocks every save here, including save-all and shutdown. In Bukkit
        // it stops only the periodic saves, and an explicit save still writes the world.
        if (!autoSave) {
            return;
        }
        StringBuilder text = new StringBuilder();
        types.forEach((key, type) -> {
            text.append(key).append(' ').append(type);
            for (String line : signLines.getOrDefault(key, new String[0])) {
                text.append('\t').append(line);
            }
            text.append('\n');
        });
        try {
            blockFile.getParentFile().mkdirs();
            Files.writeString(blockFile.toPath(), text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
