/*
 * Turns the held item into an infinite item and keeps it replenished. The command tags the stack's
 * persistent data with a flag byte and a target amount. Three event handlers (block place,
 * consume, right-click) clone the tagged stack when the event fires and schedule a task one tick
 * later that puts it back. Paper is reset to its target amount, single-target items are restored
 * only into an empty main hand, and other targets go through enforceInfiniteLimit. Both keys are
 * built in onEnable and must exist before any handler or the command reads them.
 */
package com.ixvemex.infiniteitems;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Acts as both plugin and listener, so onEnable registers this same instance for events.
 */
public class InfiniteItems extends JavaPlugin implements Listener {

    /**
     * Key names under the plugin's namespace; renaming them leaves items tagged earlier
     * unrecognised, because lookups use only the current keys.
     */
    public static final String INFINITE_KEY = "infinite";
    public static final String STACK_KEY = "infinite_stack";

    private NamespacedKey infiniteKey;
    private NamespacedKey stackKey;

    @Override
    public void onEnable() {
        // The keys are created before the command and listener are registered, because every
        // handler reads these fields and would otherwise get null keys.
        infiniteKey = new NamespacedKey(this, INFINITE_KEY);
        stackKey = new NamespacedKey(this, STACK_KEY);
        // getCommand finds the command only if it is declared in the plugin descriptor.
        this.getCommand("infiniteitem").setExecutor(new InfiniteItemCommand());
        getServer().getPluginManager().registerEvents(this, this);
    }

    /**
     * Inner, non-static class so it can reach the plugin's keys and getName.
     */
    public class InfiniteItemCommand implements CommandExecutor {

        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            if (!(sender instanceof Player player)) {
                sender.sendMessage("Only players can use this command.");
                return true;
            }

            ItemStack item = player.getInventory().getItemInMainHand();
            if (item == null || item.getType().isAir()) {
                player.sendMessage("You must hold an item to make it infinite.");
                return true;
            }

            ItemMeta meta = item.getItemMeta();
            boolean isCustom = false;

            // Items carrying a foreign ItemsAdder key count as custom items
            for (NamespacedKey key : meta.getPersistentDataContainer().getKeys()) {
                // Both comparisons ignore case, so the plugin's own keys are skipped and a key
                // path containing itemsadder in any case marks the item.
                if (!key.getNamespace().equalsIgnoreCase(getName().toLowerCase()) && key.getKey().toLowerCase().contains("itemsadder")) {
                    isCustom = true;
                    break;
                }
            }

            // Paper gets 2 even when not custom, custom items get 2, and everything else gets 1; a
            // plain stone block, for example, becomes a stack of exactly 1.
            int target = (item.getType() == Material.PAPER) ? 2 : (isCustom ? 2 : 1);
            item.setAmount(target);

            // Running the command again overwrites both values, so the target is recomputed rather
            // than added to.
            meta.getPersistentDataContainer().set(infiniteKey, PersistentDataType.BYTE, (byte) 1);
            meta.getPersistentDataContainer().set(stackKey, PersistentDataType.INTEGER, target);

            List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
            String infiniteLore = ChatColor.translateAlternateColorCodes('&', "&bThis is an Infinite Item");
            // The duplicate check keeps repeated commands from stacking the lore line.
            if (!lore.contains(infiniteLore)) {
                lore.add(infiniteLore);
            }
            meta.setLore(lore);
            // Meta changes reach the stack only when it is written back here.
            item.setItemMeta(meta);
            player.sendMessage("Your item is now infinite (" + (isCustom ? "custom: 2 per inventory" : "vanilla: 1 per inventory") + ").");
            return true;
        }
    }

    /**
     * Only a flag byte of exactly 1 counts; missing meta or a missing key gives false.
     */
    private boolean isInfinite(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        Byte val = meta.getPersistentDataContainer().get(infiniteKey, PersistentDataType.BYTE);
        return val != null && val == 1;
    }

    /**
     * Falls back to 1 when there is no meta or no stored target, the same as the vanilla case.
     */
    private int getTargetCount(ItemStack item) {
        if (item == null || !item.hasItemMeta()) return 1;
        ItemMeta meta = item.getItemMeta();
        Integer val = meta.getPersistentDataContainer().get(stackKey, PersistentDataType.INTEGER);
        return val != null ? val : 1;
    }

    // Trims or tops up matching infinite stacks so the inventory holds exactly the target amount
    private void enforceInfiniteLimit(Player player, ItemStack item) {
        // Only tagged stacks of the same material and the same stored target are counted; tagged
        // stacks with a different target are left untouched.
        int target = getTargetCount(item);
        int count = 0;
        for (ItemStack invItem : player.getInventory().getContents()) {
            if (invItem == null) continue;
            if (isInfinite(invItem) && invItem.getType() == item.getType()) {
                if (getTargetCount(invItem) == target) {
                    count += invItem.getAmount();
                }
            }
        }
        // Example with target 2: slot 0 holds 3 and slot 5 holds 1, so count is 4 and 2 must go.
        // Slot 0 has more than 2, so it drops to 1 and the loop ends, leaving 1 + 1 = 2.
        if (count > target) {
            int remove = count - target;
            // Removal walks from slot 0 upward and stops once remove reaches 0, so earlier slots
            // lose items first.
            for (int i = 0; i < player.getInventory().getSize() && remove > 0; i++) {
                ItemStack invItem = player.getInventory().getItem(i);
                if (invItem == null) continue;
                if (isInfinite(invItem) && invItem.getType() == item.getType() && getTargetCount(invItem) == target) {
                    int amt = invItem.getAmount();
                    if (amt <= remove) {
                        remove -= amt;
                        player.getInventory().clear(i);
                    } else {
                        invItem.setAmount(amt - remove);
                        remove = 0;
                    }
                }
            }
        } else if (count < target) {
            // If nothing matching remains, count is 0 and a clone of the given stack with the full
            // target amount is added, which can merge into a similar stack or take a free slot.
            int missing = target - count;
            ItemStack clone = item.clone();
            clone.setAmount(missing);
            player.getInventory().addItem(clone);
        }
        // Resends the inventory so the client shows the corrected amounts.
        player.updateInventory();
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // Cloned at once so the stack as it was when the event fired survives the server taking
        // the item.
        ItemStack original = event.getItemInHand().clone();
        if (!isInfinite(original)) return;
        // Restore one tick later, after the server has taken the item
        new BukkitRunnable() {
            @Override
            public void run() {
                int target = getTargetCount(original);
                Player player = event.getPlayer();
                // Paper replaces whatever is in the main hand at the later tick, which is a
                // different slot if the player switched hotbar slots.
                if (original.getType() == Material.PAPER) {
                    ItemStack restore = original.clone();
                    restore.setAmount(target);
                    player.getInventory().setItemInMainHand(restore);
                    player.updateInventory();
                } else if (target == 1) {
                    if (player.getInventory().getItemInMainHand() == null || player.getInventory().getItemInMainHand().getType().isAir()) {
                        ItemStack restore = original.clone();
                        restore.setAmount(1);
                        player.getInventory().setItemInMainHand(restore);
                        player.updateInventory();
                    }
                } else {
                    enforceInfiniteLimit(player, original);
                }
            }
        }.runTaskLater(this, 1L);
    }

    @EventHandler
    public void onItemConsume(PlayerItemConsumeEvent event) {
        // Same one-tick restore as block placing, keyed on the consumed stack.
        ItemStack original = event.getItem().clone();
        if (!isInfinite(original)) return;
        new BukkitRunnable() {
            @Override
            public void run() {
                int target = getTargetCount(original);
                Player player = event.getPlayer();
                if (original.getType() == Material.PAPER) {
                    ItemStack restore = original.clone();
                    restore.setAmount(target);
                    player.getInventory().setItemInMainHand(restore);
                    player.updateInventory();
                } else if (target == 1) {
                    if (player.getInventory().getItemInMainHand() == null || player.getInventory().getItemInMainHand().getType().isAir()) {
                        ItemStack restore = original.clone();
                        restore.setAmount(1);
                        player.getInventory().setItemInMainHand(restore);
                        player.updateInventory();
                    }
                } else {
                    enforceInfiniteLimit(player, original);
                }
            }
        }.runTaskLater(this, 1L);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Left clicks and physical actions are ignored.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.RIGHT_CLICK_AIR)
            return;
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand().clone();
        if (item == null || item.getType().isAir()) return;
        if (!isInfinite(item)) return;
        // Paper goes back to this slot, not to one the player switches to.
        int slot = player.getInventory().getHeldItemSlot();

        boolean isPaper = item.getType() == Material.PAPER;
        Block clicked = event.getClickedBlock();
        boolean clickedNoteBlock = clicked != null && clicked.getType() == Material.NOTE_BLOCK;

        // Non-paper items get a restore task only when the click lands on a note block.
        if (isPaper || clickedNoteBlock) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    int target = getTargetCount(item);
                    // Same branches as the other handlers, except paper is written to the saved
                    // slot instead of the current main hand.
                    if (item.getType() == Material.PAPER) {
                        ItemStack restore = item.clone();
                        restore.setAmount(target);
                        player.getInventory().setItem(slot, restore);
                        player.updateInventory();
                    } else if (target == 1) {
                        if (player.getInventory().getItemInMainHand() == null || player.getInventory().getItemInMainHand().getType().isAir()) {
                            ItemStack restore = item.clone();
                            restore.setAmount(1);
                            player.getInventory().setItemInMainHand(restore);
                            player.updateInventory();
                        }
                    } else {
                        // Stacks above 1 are balanced across the whole inventory rather than
                        // refilled in the hand.
                        enforceInfiniteLimit(player, item);
                    }
                }
            }.runTaskLater(this, 1L);
        }
    }
}
