package com.rendazo.ultraextraction;

import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns the colour codes of configured texts into the ones the client shows: &#RRGGBB hex
 * colours first, then & codes.
 */
public class ColorUtils {

    private static final Pattern HEX = Pattern.compile("&#([A-Fa-f0-9]{6})");

    public static String formatColors(String text) {
        String hex = HEX.matcher(text).replaceAll(match -> ChatColor.of("#" + match.group(1)).toString());
        return ChatColor.translateAlternateColorCodes('&', hex);
    }
}
