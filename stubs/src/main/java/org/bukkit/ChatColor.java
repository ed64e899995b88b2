// Bukkit API stand-in: no registry here serves it.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    ;

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return Pattern.compile(Pattern.quote("" + altColorChar) + "([0-9a-fk-orx])", Pattern.CASE_INSENSITIVE).matcher(text)
                .replaceAll(code -> "\u00a7" + code.group(1).toLowerCase());
    }
}
