/*
 * Implements the /jm command: the first argument picks a branch (help, set, get, private or
 * first), and the later arguments pick the message and supply its words. Set branches join the
 * remaining words into one string, store it raw under a config key, save the config and echo it
 * back with & turned into §. Get branches read the same key and show it colored, or a notice when
 * the key is absent. The keys written here (joinmessage, leavemessage, custommessage and the two
 * firstimejoin messages) are the ones Events reads on each join and quit.
 */
package me.bratatia.join.commands;

import me.bratatia.join.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class join implements CommandExecutor {
    /**
     * Plugin instance whose config holds every message this command reads or writes.
     */
    private Main main;

    public join(Main plugin) {
        this.main = plugin;
    }

    /**
     * Always returns true except on a failed permission check, where it returns false; Bukkit then
     * also shows the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        {
            // The no-permission notice, the wildcard permission and the chat prefix are rebuilt on
            // each call and shared by every branch below.
            String permission = "§4No permissions";
            String alperms = "joinmessage*";
            String prefix = "§f[§6JoinMessageUltra§f] §r";
            // With no arguments, or with an unknown first argument, the same info banner is shown.
            if (args.length >= 1) {
                if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage("§2--------------§f[§6JoinMessageUltra§f]§2----------------");
                    sender.sendMessage("§3/jm set join/leave (message)");
                    sender.sendMessage("§6Changes the join / leave message");
                    sender.sendMessage("§3/jm get join/leave§f");
                    sender.sendMessage("§6Gets the join / leave message");
                    sender.sendMessage("§3/jm private set/get");
                    sender.sendMessage("§6Changes the private joinmessage");
                    sender.sendMessage("§3/jm first set/get custom/public");
                    sender.sendMessage("§6Changes the first time joinmessage");
                    sender.sendMessage("§4You can enable and disable features in the config.yml");
                    sender.sendMessage("§2----------------------------------------------");
                } else if (args[0].equalsIgnoreCase("set")) {
                    // Only the plain node is checked here; the wildcard permission is not accepted
                    // for set or get.
                    if (!sender.hasPermission("joinmessage.set")) {
                        sender.sendMessage(permission);
                        return false;
                    }

                    if (args.length >= 2) {
                        if (args[1].equalsIgnoreCase("join")) {
                            String joinmessage = "";
                            // Words from index 2 on are joined, each followed by a space, so "/jm
                            // set join &aHi %player%" stores "&aHi %player% " with a trailing
                            // space; with no words the empty string is stored.
                            for (int i = 2; i < args.length; ++i) {
                                joinmessage = joinmessage + args[i] + " ";
                            }

                            // The raw text keeps its & codes and placeholders so Events can fill
                            // them in later; saveConfig writes the change to disk at once.
                            main.getConfig().set("joinmessage", joinmessage);
                            main.saveConfig();
                            // Color conversion applies only to the echoed copy, not to the stored
                            // value.
                            joinmessage = joinmessage.replaceAll("&", "§");
                            sender.sendMessage(prefix + "§3you have changed the joinmessage to §r" + joinmessage);
                        } else if (args[1].equalsIgnoreCase("leave")) {
                            String leavemessage = "";
                            for (int i = 2; i < args.length; ++i) {
                                leavemessage = leavemessage + args[i] + " ";
                            }

                            // Same joining rule as join; the result goes under leavemessage, which
                            // Events uses for the quit message.
                            main.getConfig().set("leavemessage", leavemessage);
                            main.saveConfig();
                            leavemessage = leavemessage.replaceAll("&", "§");
                            sender.sendMessage(prefix + "§3you have changed the leavemessage to §r" + leavemessage);
                        } else {
                            // Reached when the second word is neither join nor leave; nothing is
                            // stored.
                            sender.sendMessage(prefix + "§3/jm set join/leave (message)");
                        }
                    } else {
                        // Reached for "/jm set" with no second word.
                        sender.sendMessage("§3/jm set §4join/leave§3 (message)");
                    }
                } else if (args[0].equalsIgnoreCase("get")) {
                    // As with set, the wildcard permission does not grant get.
                    if (!sender.hasPermission("joinmessage.get")) {
                        sender.sendMessage(permission);
                        return false;
                    }

                    if (args.length >= 2) {
                        if (args[1].equalsIgnoreCase("join")) {
                            // getString gives null when the key is absent, which selects the
                            // not-set notice instead of the message.
                            String joinmessage = this.main.getConfig().getString("joinmessage");
                            if (joinmessage != null) {
                                joinmessage = joinmessage.replaceAll("&", "§");
                                sender.sendMessage(joinmessage);
                            } else {
                                sender.sendMessage(prefix + "§3you don't have a joinmessage set");
                            }
                        } else if (args[1].equalsIgnoreCase("leave")) {
                            // A stored empty string is not null, so it is sent as a blank line.
                            String leavemessage = this.main.getConfig().getString("leavemessage");
                            if (leavemessage != null) {
                                leavemessage = leavemessage.replaceAll("&", "§");
                                sender.sendMessage(leavemessage);
                            } else {
                                sender.sendMessage(prefix + "§3you don't have a leavemessage set");
                            }
                        } else {
                            sender.sendMessage(prefix + "§3/jm get join/leave (message)");
                        }
                    } else {
                        sender.sendMessage(prefix + "§3/jm get join/leave (message)");
                    }
                } else if (args[0].equalsIgnoreCase("private")) {
                    // Permissions for private are checked only once the second word is known, so
                    // "/jm private" alone shows usage to anyone.
                    if (args.length >= 2) {
                        if (args[1].equalsIgnoreCase("set")) {
                            // Either the specific node or the wildcard permission is enough here
                            // and in every first branch.
                            if (!sender.hasPermission("joinmessage.private.set") && !sender.hasPermission(alperms)) {
                                sender.sendMessage(permission);
                                return false;
                            }

                            String privatemessage = "";
                            for (int i = 2; i < args.length; ++i) {
                                privatemessage = privatemessage + args[i] + " ";
                            }

                            // The private message is kept under custommessage; Events sends it
                            // only to the player who joins.
                            main.getConfig().set("custommessage", privatemessage);
                            main.saveConfig();
                            privatemessage = privatemessage.replaceAll("&", "§");
                            sender.sendMessage(prefix + "§3you have changed the privatemessage to §r" + privatemessage);
                        } else if (args[1].equalsIgnoreCase("get")) {
                            if (!sender.hasPermission("joinmessage.private.get") && !sender.hasPermission(alperms)) {
                                sender.sendMessage(permission);
                                return false;
                            }

                            // Read back raw and converted here, without replacing the player
                            // placeholders.
                            String privatemessage = this.main.getConfig().getString("custommessage");
                            if (privatemessage != null) {
                                privatemessage = privatemessage.replaceAll("&", "§");
                                sender.sendMessage(privatemessage);
                            } else {
                                sender.sendMessage(prefix + "§3you don't have a privatemessage set");
                            }
                        } else {
                            sender.sendMessage(prefix + "§3/jm private §4set/get§3 (message)");
                        }
                    } else {
                        sender.sendMessage(prefix + "§3/jm private set/get (message)");
                    }

                } else if (args[0].equalsIgnoreCase("first")) {
                    if (args.length >= 2) {
                        if (args[1].equalsIgnoreCase("set")) {
                            // first set needs a third word choosing custom or public, so the
                            // message words start one index later than in set.
                            if (args.length >= 3) {
                                if (args[2].equalsIgnoreCase("custom")) {
                                    if (!sender.hasPermission("joinmessage.first.set.custom") && !sender.hasPermission(alperms)) {
                                        sender.sendMessage(permission);
                                        return false;
                                    }

                                    String firstmessage = "";
                                    // For "/jm first set public &eWelcome %player%", index 3
                                    // onward gives "&eWelcome %player% ".
                                    for (int i = 3; i < args.length; ++i) {
                                        firstmessage = firstmessage + args[i] + " ";
                                    }

                                    // custom stores the first-join text sent only to the new
                                    // player.
                                    main.getConfig().set("firstimejoin-custom-message", firstmessage);
                                    main.saveConfig();
                                    firstmessage = firstmessage.replaceAll("&", "§");
                                    sender.sendMessage(prefix + "§3you have changed the private firstmessage to §r" + firstmessage);
                                } else if (args[2].equalsIgnoreCase("public")) {
                                    if (!sender.hasPermission("joinmessage.first.set.public") && !sender.hasPermission(alperms)) {
                                        sender.sendMessage(permission);
                                        return false;
                                    }

                                    String firstmessage = "";
                                    for (int i = 3; i < args.length; ++i) {
                                        firstmessage = firstmessage + args[i] + " ";
                                    }

                                    // public stores the first-join text that Events broadcasts to
                                    // the whole server.
                                    main.getConfig().set("firstimejoin-public-message", firstmessage);
                                    main.saveConfig();
                                    firstmessage = firstmessage.replaceAll("&", "§");
                                    sender.sendMessage(prefix + "§3you have changed the public firstmessage to §r" + firstmessage);
                                } else {
                                    sender.sendMessage(prefix + "§3/jm first §4set custom/public§3 (message)");
                                }

                            } else {
                                sender.sendMessage(prefix + "§3/jm first §4set custom/public§3 (message)");
                            }
                        } else if (args[1].equalsIgnoreCase("get")) {
                            if (args.length >= 3) {
                                if (args[2].equalsIgnoreCase("custom")) {
                                    // Both first get branches check the same node,
                                    // joinmessage.first.get, unlike first set, which has one node
                                    // per kind.
                                    if (!sender.hasPermission("joinmessage.first.get") && !sender.hasPermission(alperms)) {
                                        sender.sendMessage(permission);
                                        return false;
                                    }

                                    String firstmessage = this.main.getConfig().getString("firstimejoin-custom-message");
                                    if (firstmessage != null) {
                                        firstmessage = firstmessage.replaceAll("&", "§");
                                        sender.sendMessage(firstmessage);
                                    } else {
                                        sender.sendMessage(prefix + "§3you don't have a custom firstmessage set");
                                    }
                                } else if (args[2].equalsIgnoreCase("public")) {
                                    if (!sender.hasPermission("joinmessage.first.get") && !sender.hasPermission(alperms)) {
                                        sender.sendMessage(permission);
                                        return false;
                                    }


                                    // Same lookup as custom but under the public key; absent gives
                                    // the public notice.
                                    String firstmessage = this.main.getConfig().getString("firstimejoin-public-message");
                                    if (firstmessage != null) {
                                        firstmessage = firstmessage.replaceAll("&", "§");
                                        sender.sendMessage(firstmessage);
                                    } else {
                                        sender.sendMessage(prefix + "§3you don't have a public firstmessage set");
                                    }
                                } else {
                                    // Reached when the third word is neither custom nor public.
                                    sender.sendMessage(prefix + "§3/jm first get custom/public§3 (message)");
                                }

                            } else {
                                // Reached for "/jm first get" with no third word.
                                sender.sendMessage(prefix + "§3/jm first §4set/get custom/public§3 (message)");
                            }
                        } else {
                            // Reached when the second word is neither set nor get.
                            sender.sendMessage(prefix + "§3/jm first §4set/get custom/public§3 (message)");
                        }
                    } else {
                        sender.sendMessage(prefix + "§3/jm first §4set/get custom/public§3 (message)");
                    }
                } else {
                    sender.sendMessage("§2--------------§f[§6JoinMessageUltra§f]§2----------------");
                    sender.sendMessage("§3created by pluginmaker");
                    sender.sendMessage("§3/jm help: shows all commands");
                    sender.sendMessage("§2----------------------------------------------");
                }
            } else {
                sender.sendMessage("§2--------------§f[§6JoinMessageUltra§f]§2----------------");
                sender.sendMessage("§3created by pluginmaker");
                sender.sendMessage("§3/jm help: shows all commands");
                sender.sendMessage("§2----------------------------------------------");
            }
        }
        // Every path that did not return early reaches here, including usage and banner replies.
        return true;
    }
}
