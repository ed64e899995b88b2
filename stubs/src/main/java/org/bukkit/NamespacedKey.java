// Bukkit API stand-in: no registry here serves it.
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String getNamespace, String getKey) {

    public NamespacedKey(JavaPlugin plugin, String key) {
        this(plugin.getName().toLowerCase(), key);
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getKey;
    }
}
