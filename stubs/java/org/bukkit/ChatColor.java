// Stand-in for Bukkit's ChatColor: only the translation of alternate colour codes.
package org.bukkit;

public final class ChatColor {

	/** Turns the alternate character before a colour or format code into §. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] text = textToTranslate.toCharArray();
		for (int i = 0; i < text.length - 1; i++) {
			if (text[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(text[i + 1])) > -1) {
				text[i] = '§';
				text[i + 1] = Character.toLowerCase(text[i + 1]);
			}
		}
		return new String(text);
	}

}
