package com.adventnet.snmp.ui;

/**
 * Utils
 */
public class Utils {

    public static void centerWindow(java.awt.Window a0) {
	throw new UnsupportedOperationException();
    }

    public static void err(String a0) {
	throw new UnsupportedOperationException();
    }
}
