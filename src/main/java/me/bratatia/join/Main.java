/*
 * Copies the bundled config.yml out if it is absent, then binds the jm command to a join executor
 * and registers an Events listener.
 */
package me.bratatia.join;

import me.bratatia.join.commands.join;
import me.bratatia.join.library.Events;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getCommand("jm").setExecutor(new join(this));
        getServer().getPluginManager().registerEvents(new Events(this), this);
    }
}
