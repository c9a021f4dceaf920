/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). The base of every event; the server acts
   on a cancellable one only if it is not cancelled once every handler has run. */
package org.bukkit.event;

/**
 * Every event is cancellable here; in Bukkit only Cancellable ones are.
 */
public abstract class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
