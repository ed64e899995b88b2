// Bukkit API stand-in: no registry here serves it.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    private Server server;
    private String name;

    // Called by the server when it loads the plugin.
    public final void init(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public void onEnable() {}
    public Server getServer() { return server; }
    public String getName() { return name; }
    public Command getCommand(String name) { return server.getPluginCommand(name); }
}
