// Stand-in for a Minecraft server (stubs/): the smallest host that loads the plugin named by plugin.yml,
// enables it and lets typed lines drive it. Not a Minecraft server.
package standin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    // The plugin's data folder is plugins/<name>/ under folder
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    // Loads the plugin in a class loader of its own, as a new server process does, and enables it
    public boolean start() throws Exception {
        URL yml = StandInServer.class.getClassLoader().getResource("plugin.yml");
        Map<?, ?> description;
        try (InputStream in = yml.openStream()) {
            description = new Yaml().load(in);
        }
        String path = yml.toString();
        URL root = new URL(path.startsWith("jar:") ? path.substring(4, path.indexOf("!/")) : path.substring(0, path.length() - "plugin.yml".length()));
        ClassLoader loader = new URLClassLoader(new URL[]{root}, StandInServer.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded == null && findResource(name.replace('.', '/') + ".class") != null) {
                        loaded = findClass(name);
                    }
                    return loaded != null ? loaded : super.loadClass(name, resolve);
                }
            }
        };
        String name = String.valueOf(description.get("name"));
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            // Names are kept as written and aliases are skipped, so a name with capitals never
            // matches the lowercased lookup in command(), unlike Bukkit, which lowercases names
            // and registers aliases too.
            commands.put(command.toString(), new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(description), new File(folder, "plugins/" + name), commands);
        try {
            plugin.onEnable();
            return true;
        } catch (Throwable e) {
            System.out.println("Error occurred while enabling " + name);
            e.printStackTrace();
            commands.clear();
            return false;
        }
    }

    // One typed line, as the README lists them
    public void type(String line) {
        String[] words = line.trim().split(" ", 3);
        try {
            if (words[0].startsWith("/")) {
                command(console, line.trim().substring(1));
            } else if (words[0].equals("op") && words.length == 2) {
                player(words[1]).op = true;
            } else if (words[0].equals("grant") && words.length == 3) {
                player(words[1]).permissions.add(words[2]);
            } else if (words.length > 1 && words[1].startsWith("/")) {
                command(player(words[0]), line.trim().substring(words[0].length() + 2));
            } else if (words.length == 3 && words[1].equals("chat")) {
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(words[0]), words[2]);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // Only the console sees chat, and it prints the typed text rather than the
                    // event's message and format, unlike Bukkit, which formats the event's message
                    // and sends it to the event's recipients.
                    System.out.println("<" + words[0] + "> " + words[2]);
                }
            } else if (words.length == 3 && words[1].equals("click")) {
                player(words[0]).click(Integer.parseInt(words[2]));
            } else if (words.length == 2 && words[1].equals("close")) {
                player(words[0]).closeInventory();
            } else {
                System.out.println("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void command(CommandSender sender, String text) {
        String[] words = text.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // Unlike Bukkit, which answers an unknown command with a hint to type /help.
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    // The player of that name, online from its first line on
    public StandInPlayer player(String name) {
        return players.computeIfAbsent(name, key -> new StandInPlayer(key, pluginManager));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Player getPlayer(UUID uuid) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    // A player this server has not seen has no name
    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = getPlayer(uuid);
        return player != null ? player : () -> null;
    }
}
