// Bukkit API stand-in: no registry here serves it.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();

    public PlayerInventory getInventory() { return inventory; }

    @Override
    public void sendMessage(String message) { System.out.println("[player] " + message); }

    // No client is connected, so there is nothing to push.
    public void updateInventory() {}
}
