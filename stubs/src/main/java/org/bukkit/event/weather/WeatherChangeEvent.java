/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.event.weather;

import org.bukkit.event.Event;

public class WeatherChangeEvent extends Event {

    public WeatherChangeEvent() {
    }
}
