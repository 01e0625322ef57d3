/*
 * Mockito builds the proxy and each player through their real constructors and calls the real
 * methods, so the overridden members act as written and the rest come from Mockito. In main,
 * ProxyServer.setInstance runs before any plug-in is loaded.
 */
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

/**
 * Stand-in for the BungeeCord proxy, the host program that loads this plug-in; it is not the proxy.
 * It loads every plug-in jar of the folder given first through the API's own PluginManager, holds
 * the players given next as name@server:permission,permission, runs each typed line such as
 * "helper /helpop I need help" as that player (or the console, for "console"), prints each
 * message a player is sent, and disables the plug-ins at the end of input. Mockito fills the
 * members that neither the plug-in nor PluginManager calls.
 */
public abstract class StandInProxy extends ProxyServer implements ProxyConfig {

    final Logger logger = Logger.getLogger("Proxy");
    final PluginManager pluginManager = new PluginManager(this);
    final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
        StandInProxy proxy = mock(StandInProxy.class, withSettings().useConstructor().defaultAnswer(CALLS_REAL_METHODS));
        ProxyServer.setInstance(proxy);
        for (int i = 1; i < args.length; i++) {
            String[] player = args[i].split("[@:]", 3);
            proxy.players.put(player[0], mock(Player.class, withSettings()
                    .useConstructor(player[0], player[1], List.of(player[2].split(","))).defaultAnswer(CALLS_REAL_METHODS)));
        }
        proxy.pluginManager.detectPlugins(new File(args[0]));
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();

        CommandSender console = mock(CommandSender.class);
        when(console.getName()).thenReturn("CONSOLE");
        when(console.hasPermission(anyString())).thenReturn(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            String[] typed = line.split(" /", 2);
            CommandSender sender = typed[0].equals("console") ? console : proxy.players.get(typed[0]);
            if (typed.length < 2 || sender == null || !proxy.pluginManager.dispatchCommand(sender, typed[1])) {
                proxy.logger.warning("No player's command: " + line);
            }
        }
        for (Plugin plugin : proxy.pluginManager.getPlugins()) {
            plugin.onDisable();
        }
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return players.values();
    }

    /**
     * PluginManager asks only for no_permission.
     */
    @Override
    public String getTranslation(String name, Object... args) {
        return name.equals("no_permission") ? ChatColor.RED + "You may not use this command." : name;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return List.of();
    }

    @Override
    public ProxyConfig getConfig() {
        return this;
    }

    @Override
    public boolean isLogCommands() {
        return true;
    }

    public abstract static class Player implements ProxiedPlayer {

        final String name;
        final Server server = mock(Server.class);
        final List<String> permissions;

        public Player(String name, String serverName, List<String> permissions) {
            this.name = name;
            this.permissions = permissions;
            ServerInfo info = mock(ServerInfo.class);
            when(info.getName()).thenReturn(serverName);
            when(server.getInfo()).thenReturn(info);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // Answers from the given list alone, while BungeeCord's own player also fires a
            // PermissionCheckEvent whose result plug-ins can change.
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("to " + name + ": " + ChatColor.stripColor(message));
        }

        @Override
        public Server getServer() {
            return server;
        }
    }
}
