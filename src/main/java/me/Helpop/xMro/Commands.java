/*
 * Answers /xhelpop by sending the caller a fixed block of plugin info lines, including how to use
 * /helpop. The constructor registers the object with the proxy as both the command handler and an
 * event listener, so creating it is all that is needed to make the command live.
 */
package me.Helpop.xMro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Listener;

public class Commands extends Command implements Listener {

    public HashMap<String, Long> cooldowns = new HashMap<>();
    public Main plugin;
    public List<String> input = new ArrayList<>();

    public Commands(Main plugin) {
        // Sets the command name to "xhelpop". The proxy only dispatches to execute for senders
        // holding the xmhelpop.default permission.
        super("xhelpop", "xmhelpop.default");
        this.plugin = plugin;
        this.plugin.getProxy().getPluginManager().registerCommand(this.plugin, this);
        this.plugin.getProxy().getPluginManager().registerListener(this.plugin, this);
    }

    @Override
    public void execute(CommandSender s, String[] args) {
        // Senders whose name is in input get no reply at all.
        if (!input.contains(s.getName())) {
            if (args.length >= 0) {
                s.sendMessage(ChatColor.GOLD + "======|| " + ChatColor.GREEN + "Info" + ChatColor.GOLD + " ||======");
                s.sendMessage(ChatColor.GOLD + "Helpop by " + ChatColor.DARK_AQUA + ChatColor.BOLD + " PluginAuthor");
                s.sendMessage(ChatColor.RED + "Website:" + ChatColor.DARK_AQUA + " http://helpop.example/");
                s.sendMessage(ChatColor.RED + "Ver: " + ChatColor.DARK_AQUA + " 1.2 (ENG)");
                s.sendMessage(ChatColor.RED + "Commands:" + ChatColor.DARK_AQUA + " /helpop <message>");
                s.sendMessage(ChatColor.RED + "Info:" + ChatColor.DARK_AQUA + " /xhelpop");
                s.sendMessage(ChatColor.GOLD + "==================");
            }
        }
    }
}
