// Bukkit API stand-in: no registry here serves it.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Set;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer extends HashMap<NamespacedKey, Object> {

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) {
        put(key, value);
    }

    /**
     * The type is ignored, where Bukkit throws when a stored value does not match it.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return (T) get(key);
    }

    public Set<NamespacedKey> getKeys() {
        return keySet();
    }
}
