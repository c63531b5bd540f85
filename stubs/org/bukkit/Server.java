// Stand-in for the Bukkit API, which no registry here serves: only what JoinMessageUltra calls.
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    int broadcastMessage(String message);
}
