package com.melvonor.melvonor.utils;

import java.util.regex.Pattern;

/**
 * Tells whether a text is Base64 data (as opposed to a URL or a resource).
 */
public final class Base64Utils {

    private static final Pattern BASE64 = Pattern.compile("^(?:[A-Za-z0-9+/]{4})*(?:[A-Za-z0-9+/]{2}==|[A-Za-z0-9+/]{3}=)?$");

    private Base64Utils() {
    }

    /**
     * True for a non-empty text made only of Base64 groups (line breaks allowed).
     */
    public static boolean isBase64(String text) {
        if (text == null) return false;
        String data = text.replaceAll("\\s", "");
        return !data.isEmpty() && BASE64.matcher(data).matches();
    }
}
