/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
