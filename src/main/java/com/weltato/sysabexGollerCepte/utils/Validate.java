/*
 * Null-or-empty checks for strings, collections, maps and arrays, plus a string comparison that
 * treats null and empty alike.
 */
package com.weltato.sysabexGollerCepte.utils;

import java.util.Collection;
import java.util.Map;

public class Validate {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isNullOrEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    /**
     * True when both are null or empty, or when they are equal.
     */
    public static boolean stringsEqualOrEmpty(String a, String b) {
        if (isNullOrEmpty(a) && isNullOrEmpty(b))
            return true;
        // Reaching here means at least one string is non-empty, so a null a returns false, for
        // example (null, "x"), while ("", null) already returned true above.
        return a != null && a.equals(b);
    }
}
