// Bukkit API stand-in: no registry here serves it.
package org.bukkit.block;

import org.bukkit.Material;

public record Block(Material getType) {
}
