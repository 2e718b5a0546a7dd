/* Stand-in for the Bukkit/Spigot 1.21.1 API, which no registry here serves; see README. */
package org.bukkit;

/**
 * Chat colours; each prints as the section sign followed by its code.
 */
public enum ChatColor {
    /**
     * Only six of Bukkit's colours; the rest and the formats are absent.
     */
    AQUA('b'),
    GRAY('7'),
    GOLD('6'),
    GREEN('a'),
    RED('c'),
    YELLOW('e');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[]{COLOR_CHAR, code});
    }

    /**
     * Turns each altColorChar that stands before a colour code into the section sign.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll(COLOR_CHAR + "[" + CODES + "]", "");
    }
}
