/*
 * Listens for joins and quits and rewrites the server's messages from the config values that the
 * /jm command stores. On join it may replace the public join message, send a private message to
 * the player, and on a first join send a private and a public welcome. On quit it may replace the
 * quit message. Config is read on every event, so changes made with /jm apply to the next join
 * without a reload.
 */
package me.bratatia.join.library;

import me.bratatia.join.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

    private Main main;

    public Events(Main plugin) {
        this.main = plugin;
    }

    @EventHandler
    public void onJoin(final PlayerJoinEvent e) {
        final Player player = e.getPlayer();
        // getBoolean yields false for a missing flag, so a feature stays off until its flag is set
        // to true.
        String joinmessage = main.getConfig().getString("joinmessage");
        String custommessage = main.getConfig().getString("custommessage");
        String custommessagefirst = main.getConfig().getString("firstimejoin-custom-message");
        String publicmessagefirst = main.getConfig().getString("firstimejoin-public-message");
        Boolean jmon = main.getConfig().getBoolean("joinmessage-on");
        Boolean cm = main.getConfig().getBoolean("custommessage-on");
        Boolean cmfs = main.getConfig().getBoolean("firstimejoin-custom");
        Boolean cmpb = main.getConfig().getBoolean("firstimejoin-public");


        // When the flag is true the matching string is used directly, so the key is expected to
        // hold a value.
        if (jmon) {
            // %player% is replaced first; it cannot match inside %player_display%, so both
            // placeholders resolve.
            joinmessage = joinmessage.replaceAll("%player%", player.getName());
            joinmessage = joinmessage.replace("%player_display%", player.getDisplayName());
            joinmessage = joinmessage.replaceAll("&", "§");
            // Replaces the server's default join broadcast; with the flag off the default is left
            // as is.
            e.setJoinMessage(joinmessage);
        }
        if (cm) {
            custommessage = custommessage.replaceAll("%player%", player.getName());
            custommessage = custommessage.replace("%player_display%", player.getDisplayName());
            custommessage = custommessage.replaceAll("&", "§");
            player.sendMessage(custommessage);
        }
        // Both first-join strings are filled in before their flags are checked, so both keys are
        // expected to be set.
        if (!e.getPlayer().hasPlayedBefore()) {
            custommessagefirst = custommessagefirst.replaceAll("%player%", player.getName());
            custommessagefirst = custommessagefirst.replace("%player_display%", player.getDisplayName());
            custommessagefirst = custommessagefirst.replaceAll("&", "§");
            publicmessagefirst = publicmessagefirst.replaceAll("%player%", player.getName());
            publicmessagefirst = publicmessagefirst.replace("%player_display%", player.getDisplayName());
            publicmessagefirst = publicmessagefirst.replaceAll("&", "§");
            if (cmfs) {
                player.sendMessage(custommessagefirst);
            }
            if (cmpb) {
                // Goes to every online player.
                Bukkit.getServer().broadcastMessage(publicmessagefirst);
            }


        }
    }

    @EventHandler
    public void onQuit(final PlayerQuitEvent e) {
        final Player player = e.getPlayer();
        String leavemessage = main.getConfig().getString("leavemessage");
        Boolean lmon = main.getConfig().getBoolean("leavemessage-on");

        if (lmon) {
            leavemessage = leavemessage.replaceAll("%player%", player.getName());
            leavemessage = leavemessage.replace("%player_display%", player.getDisplayName());
            leavemessage = leavemessage.replaceAll("&", "§");
            // Replaces the server's default quit broadcast when the flag is true.
            e.setQuitMessage(leavemessage);
        }
    }
}
