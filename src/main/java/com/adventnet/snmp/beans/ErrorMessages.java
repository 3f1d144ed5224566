package com.adventnet.snmp.beans;

/**
 * ErrorMessages
 */
public class ErrorMessages {

    public static int addNewErrorString(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void addUserError(int a0, String a1) {
	throw new UnsupportedOperationException();
    }

    public static String getErrorString(int a0) {
	throw new UnsupportedOperationException();
    }

    public static String getUserErrorString(int a0) {
	throw new UnsupportedOperationException();
    }
}
