// Bukkit API stand-in: no registry here serves it.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, NOTE_BLOCK, PAPER, BREAD;

    public boolean isAir() {
        return this == AIR;
    }
}
