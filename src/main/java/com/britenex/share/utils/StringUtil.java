package com.britenex.share.utils;

/** Small text helpers. */
public class StringUtil {

    /** Starts a detail line in the HTML texts of the lists. */
    public static final String LINE_PREFIX = "&#8226;";

    /** Trimmed, inner blanks collapsed to one space; null for null or blank text. */
    public static String normalize(String s) {
        if (s == null) return null;
        s = s.trim().replaceAll("\\s+", " ");
        return s.length() == 0 ? null : s;
    }

    public static boolean isValid(String s) {
        return normalize(s) != null;
    }

    /** Has a letter or digit. */
    public static boolean isValidText(String s) {
        return s != null && s.matches("(?s).*[\\p{L}\\p{N}].*");
    }

    /** At most max characters, with "..." when cut. */
    public static String truncate(String s, int max) {
        if (s == null || s.length() <= max) return s;
        return s.substring(0, max) + "...";
    }
}
