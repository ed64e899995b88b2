// Stands in for a Minecraft server, which no registry here serves: loads the plugin, hands it commands,
// events and ticks, and runs a console with one player.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private final CommandSender console = message -> System.out.println("[console] " + message);
    private long tick;

    // Loads and enables the plugin that plugin.yml on the class path names.
    @SuppressWarnings("unchecked")
    public Server() throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, Object>) yml.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) yml.get("name"));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public Command getPluginCommand(String name) { return commands.get(name); }

    // A command line without its slash: the first word names the command, the rest are its args.
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Unlike Bukkit's scheduler, which hands back a cancellable task, this returns nothing, so a
     * queued task cannot be cancelled.
     */
    public void runTaskLater(Runnable task, long delay) {
        tasks.computeIfAbsent(tick + Math.max(1, delay), due -> new ArrayList<>()).add(task);
    }

    public void tick() {
        tasks.getOrDefault(++tick, List.of()).forEach(Runnable::run);
        tasks.remove(tick);
    }

    // One console line, as the README lists them.
    public void perform(Player player, String line) throws ReflectiveOperationException {
        String[] words = line.split(" +");
        ItemStack hand = player.getInventory().getItemInMainHand();
        Block block = words[0].equals("use") && words.length > 1 ? new Block(Material.valueOf(words[1])) : null;
        Object event = switch (words[0]) {
            case "place" -> new BlockPlaceEvent(player, hand);
            case "eat" -> new PlayerItemConsumeEvent(player, hand);
            case "use" -> new PlayerInteractEvent(player, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, block);
            default -> null;
        };
        if (event != null) {
            // Events here carry no cancel flag, and one item is taken afterwards even for a use,
            // where a real server takes nothing for a right-click with plain paper.
            pluginManager.callEvent(event);
            // As the server does, the event's item leaves the hand.
            hand.setAmount(hand.getAmount() - 1);
        } else if (words[0].equals("hold")) {
            ItemStack item = new ItemStack(Material.valueOf(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
            if (words.length > 3) {
                ItemMeta meta = item.getItemMeta();
                String[] key = words[3].split(":");
                meta.getPersistentDataContainer().set(new NamespacedKey(key[0], key[1]), PersistentDataType.BYTE, (byte) 1);
                item.setItemMeta(meta);
            }
            player.getInventory().setItemInMainHand(item);
        } else if (line.startsWith("/")) {
            dispatchCommand(player, line.substring(1));
        } else {
            dispatchCommand(console, line);
        }
    }

    // Reads console lines; after each, one tick passes and the player's inventory is printed.
    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server();
        Player player = new Player();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine().trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                server.perform(player, line);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            server.tick();
            for (int i = 0; i < player.getInventory().getSize(); i++) {
                ItemStack item = player.getInventory().getItem(i);
                if (item == null) continue;
                ItemMeta meta = item.getItemMeta();
                System.out.println("  slot " + i + ": " + item.getType() + " x" + item.getAmount()
                        + " lore=" + meta.getLore() + " keys=" + meta.getPersistentDataContainer().getKeys());
            }
        }
    }
}
