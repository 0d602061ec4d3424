/*
 * escapeXml replaces the five XML special characters with entities and drops other control
 * characters except tab, newline and carriage return. encode returns the same result.
 */
package com.britenex.share.utils;

/** Escaping for the XML backup and export. */
public class ShareHelper {

    public static String escapeXml(String s) {
        // Null gives empty text instead of throwing.
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default:
                // XML 1.0 does not allow characters below 0x20 other than these three, so a
                // character such as 7 is left out.
                if (c >= 0x20 || c == '\n' || c == '\r' || c == '\t') sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String encode(String s) {
        return escapeXml(s);
    }
}
