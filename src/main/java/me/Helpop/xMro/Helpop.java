/*
 * Relays a /helpop message from any sender to every online player holding xmhelpop.admin, and
 * echoes it back to the sender. Each call first checks a ten-second cooldown per sender name, kept
 * in the cooldowns map. It then records the current time, and finally builds and broadcasts the
 * text. Because execute is synchronized, two commands never read or write the map at the same
 * time.
 */
package me.Helpop.xMro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Listener;

public class Helpop extends Command implements Listener {

    public HashMap<String, Long> cooldowns = new HashMap<>();
    public Main plugin;
    public List<String> input = new ArrayList<>();

    public Helpop(Main plugin) {
        super("helpop", "xmhelpop.default");
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(this.plugin, this);
        this.plugin.getProxy().getPluginManager().registerListener(this.plugin, this);
    }

    @Override
    public synchronized void execute(CommandSender s, String[] args) {
        if (!input.contains(s.getName())) {
            int cooldownTime = 10;
            if (cooldowns.containsKey(s.getName())) {
                // Counts the whole seconds still to wait as last use in seconds, plus 10, minus
                // now in seconds. For example, stored 100500 ms and now 105900 ms give 100 + 10 -
                // 105 = 5. Truncating both times to seconds can shorten the real wait by up to one
                // second.
                long secondsLeft = cooldowns.get(s.getName()) / 1000 + cooldownTime - (System.currentTimeMillis() / 1000);
                if (secondsLeft > 0) {
                    s.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Use again: " + ChatColor.DARK_RED + "" + ChatColor.BOLD + secondsLeft + ChatColor.RED + "" + ChatColor.BOLD + " sec.");
                    return;
                }
            }
            // The timestamp is stored before the arguments are checked, so a bare /helpop with no
            // message also starts the cooldown.
            cooldowns.put(s.getName(), System.currentTimeMillis());

            if (args.length == 0) {
                s.sendMessage(ChatColor.RED + "Use: /helpop <message>");
            }
            String message = "";
            if (args.length >= 1) {
                for (int i = 0; i < args.length; i++) {
                    // Each word is followed by a space, so the joined text ends with a trailing
                    // space.
                    message = message + args[i] + " ";
                }
                s.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "[" + ChatColor.DARK_RED + "" + ChatColor.BOLD + "HelpOp" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "] " + ChatColor.GOLD + "" + ChatColor.BOLD + s.getName() + ChatColor.WHITE + " " + ChatColor.BOLD + message);
                for (ProxiedPlayer pl : this.plugin.getProxy().getPlayers()) {
                    if (pl instanceof ProxiedPlayer) {
                        if (pl.hasPermission("xmhelpop.admin")) {
                            // Staff see the sender's current server name, or "Proxy" when the
                            // sender is not a player, such as the console.
                            pl.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "[" + ChatColor.DARK_RED + "" + ChatColor.BOLD + "HelpOp" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "] " + ChatColor.DARK_GRAY + "" + "(" + ChatColor.DARK_RED + (s instanceof ProxiedPlayer ? ((ProxiedPlayer) s).getServer().getInfo().getName() : "Proxy") + ChatColor.DARK_GRAY + ") " + ChatColor.RED + "" + ChatColor.BOLD + s.getName() + ChatColor.GRAY + "" + ChatColor.BOLD + ": " + ChatColor.WHITE + "" + ChatColor.BOLD + message);

                        }
                    }
                }
            }
        }
    }
}
