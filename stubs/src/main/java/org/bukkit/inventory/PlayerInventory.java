// Bukkit API stand-in: no registry here serves it.
package org.bukkit.inventory;

import org.bukkit.Material;

// Slot 0 is the held slot.
public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public int getSize() { return slots.length; }
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }
    public void clear(int slot) { slots[slot] = null; }
    public void setItemInMainHand(ItemStack item) { slots[getHeldItemSlot()] = item; }
    public int getHeldItemSlot() { return 0; }

    // A stack whose amount has fallen to 0 leaves its slot empty.
    public ItemStack getItem(int slot) {
        ItemStack item = slots[slot];
        return item == null || item.getType().isAir() ? null : item;
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) contents[i] = getItem(i);
        return contents;
    }

    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(getHeldItemSlot());
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    // Tops up the first stack of the same item, else takes the first empty slot.
    public void addItem(ItemStack item) {
        int empty = -1;
        for (int i = 0; i < slots.length; i++) {
            ItemStack slot = getItem(i);
            if (slot != null && slot.isSimilar(item)) {
                slot.setAmount(slot.getAmount() + item.getAmount());
                return;
            }
            if (slot == null && empty < 0) empty = i;
        }
        if (empty >= 0) slots[empty] = item;
    }
}
