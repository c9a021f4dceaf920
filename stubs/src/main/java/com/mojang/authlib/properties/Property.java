/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package com.mojang.authlib.properties;

public class Property {

    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
