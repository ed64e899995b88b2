// Bukkit API stand-in: no registry here serves it.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private final PersistentDataContainer data = new PersistentDataContainer();
    private List<String> lore = new ArrayList<>();

    public PersistentDataContainer getPersistentDataContainer() { return data; }
    public boolean hasLore() { return !lore.isEmpty(); }
    /**
     * Gives an empty list when no lore is set, where Bukkit returns null.
     */
    public List<String> getLore() { return new ArrayList<>(lore); }
    /**
     * A null list throws here, where Bukkit clears the lore.
     */
    public void setLore(List<String> lore) { this.lore = new ArrayList<>(lore); }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.data.putAll(data);
        copy.setLore(lore);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && data.equals(meta.data) && lore.equals(meta.lore);
    }

    @Override
    public int hashCode() { return Objects.hash(data, lore); }
}
