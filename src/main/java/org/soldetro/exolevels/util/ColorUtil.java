/*
 * Turns text with '&' colour and format codes into adventure components, and strips those codes
 * (and the '§' codes a server reports inventory titles with) for plain comparisons.
 */
package org.soldetro.exolevels.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public final class ColorUtil {

    private ColorUtil() {}

    public static Component colorize(String text) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
    }

    public static String stripColor(String text) {
        return text.replaceAll("(?i)[&§][0-9a-fk-orx]", "");
    }
}
