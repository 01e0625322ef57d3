/*
 * Acts as the plugin entry point. On enable it stores itself for getPlugin, then creates the two
 * command objects, whose constructors register themselves with the proxy, and logs the start.
 */
package me.Helpop.xMro;

import java.util.logging.Level;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin implements Listener {

    private static Main instance;

    public static ServerInfo hub;

    @Override
    public void onEnable() {
        instance = this;
        new Helpop(this);
        new Commands(this);
        getProxy().getLogger().log(Level.INFO, "Bungee Helpop ON");
    }

    @Override
    public void onDisable() {
        getProxy().getLogger().log(Level.INFO, "Bungee Helpop OFF");
    }

    /**
     * Returns null until onEnable has run.
     */
    public static Main getPlugin() {
        return instance;
    }

}
