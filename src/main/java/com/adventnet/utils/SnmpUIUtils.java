package com.adventnet.utils;

/**
 * SnmpUIUtils
 */
public class SnmpUIUtils {

    public static java.awt.Font getFont() {
	throw new UnsupportedOperationException();
    }
}
