package com.adventnet.snmp.snmp2;

/**
 * SnmpException
 */
public class SnmpException extends Exception {

    public SnmpException() {
	super();
    }

    public SnmpException(String s) {
	super(s);
    }

    public static String exceptionString(byte a0) {
	throw new UnsupportedOperationException();
    }
}
