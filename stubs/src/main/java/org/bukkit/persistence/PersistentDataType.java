// Bukkit API stand-in: no registry here serves it.
package org.bukkit.persistence;

public interface PersistentDataType<T> {
    PersistentDataType<Byte> BYTE = new PersistentDataType<>() {};
    PersistentDataType<Integer> INTEGER = new PersistentDataType<>() {};
}
