package com.adventnet.utils;

/**
 * Look-up of the texts that the library shows to a user. A text is its own key:
 * the library ships no translations, so each key comes back unchanged, and
 * callers may compare the result with the raw text.
 */
public class SnmpUtils {

    /**
     * Returns the text for the given key: the key itself, or null for null.
     */
    public static String getString(String key) {
	// No table is consulted: the argument comes back as it is, null included.
	return key;
    }
}
