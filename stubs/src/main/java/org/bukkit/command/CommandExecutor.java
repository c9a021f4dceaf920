/* Part of the stand-in for the Minecraft server and its plugin API (see README.md). */
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
