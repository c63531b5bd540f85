// Stand-in for a Minecraft server, which no registry here serves: it loads the plug-in that plugin.yml names
// and reads console lines from standard input: join NAME, quit NAME, op NAME, NAME /COMMAND ARGS, COMMAND ARGS.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    private final PrintStream out;
    private final Sender console;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<User> online = new ArrayList<>();

    public StandInServer(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        this.console = new Sender("console", true);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(name.toString(), new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        Bukkit.server = this;
        plugin.onEnable();
        out.println("Enabled " + description.get("name"));
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File(args[0]), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.command(line.trim());
        }
    }

    public void command(String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("join")) {
            User player = user(rest);
            online.add(player);
            PlayerJoinEvent event = new PlayerJoinEvent(player, rest + " joined the game");
            fire(event);
            player.played = true;
            broadcastMessage(event.getJoinMessage());
        } else if (words[0].equals("quit")) {
            User player = user(rest);
            online.remove(player);
            PlayerQuitEvent event = new PlayerQuitEvent(player, rest + " left the game");
            fire(event);
            broadcastMessage(event.getQuitMessage());
        } else if (words[0].equals("op")) {
            user(rest).op = true;
        } else if (rest.startsWith("/")) {
            dispatch(user(words[0]), rest.substring(1));
        } else {
            dispatch(console, line);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void fire(Object event) {
        // Handlers run in registration order with no priority or ignoreCancelled handling, whereas
        // Bukkit orders them by the EventPriority set on each @EventHandler.
        handlers.forEach((method, listener) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private User user(String name) {
        return users.computeIfAbsent(name, User::new);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public int broadcastMessage(String message) {
        if (message == null) {
            return 0;
        }
        online.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return online.size() + 1;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    private class Sender implements CommandSender {
        private final String name;
        boolean op;

        Sender(String name, boolean op) {
            this.name = name;
            this.op = op;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /**
         * The permission name is ignored and only the op flag answers, whereas Bukkit resolves the
         * named permission and gives one that is not declared to ops only.
         */
        @Override
        public boolean hasPermission(String permission) {
            return op;
        }
    }

    private class User extends Sender implements Player {
        boolean played;

        User(String name) {
            super(name, false);
        }

        @Override
        public String getDisplayName() {
            return getName();
        }

        @Override
        public boolean hasPlayedBefore() {
            return played;
        }
    }
}
