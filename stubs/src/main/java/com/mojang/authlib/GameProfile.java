/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). A skin profile, which the real server ships. */
package com.mojang.authlib;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.properties.Property;

public class GameProfile {

    private final UUID id;
    private final String name;
    private final Map<String, Property> properties = new HashMap<>();

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * One value per key, unlike authlib's multimap.
     */
    public Map<String, Property> getProperties() {
        return properties;
    }
}
