// Stand-in for the Bukkit 1.12 API (stubs/), written from TheMineNetwork's calls; not Bukkit.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    public static final char COLOR_CHAR = '\u00A7';

    // Turns altColorChar into COLOR_CHAR where a colour or format code follows it
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("(?i)" + Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-or])", String.valueOf(COLOR_CHAR));
    }
}
