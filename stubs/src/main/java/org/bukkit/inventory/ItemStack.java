// Bukkit API stand-in: no registry here serves it.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    // As on a server, a stack used up to 0 is air.
    public Material getType() { return amount > 0 ? type : Material.AIR; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }

    // A copy: a change counts only once setItemMeta puts it back.
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta.clone(); }
    public void setItemMeta(ItemMeta meta) { this.meta = meta == null ? null : meta.clone(); }

    public boolean isSimilar(ItemStack other) {
        return type == other.type && getItemMeta().equals(other.getItemMeta());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(getType(), amount);
        copy.setItemMeta(meta);
        return copy;
    }
}
