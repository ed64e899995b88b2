// Bukkit API stand-in: no registry here serves it.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public record BlockPlaceEvent(Player getPlayer, ItemStack getItemInHand) {
}
