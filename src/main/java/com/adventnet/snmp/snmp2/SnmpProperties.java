package com.adventnet.snmp.snmp2;

/**
 * SnmpProperties
 */
public class SnmpProperties {

    public static String getProductName() {
	throw new UnsupportedOperationException();
    }

    public static String getProperty(String a0, String a1) {
	throw new UnsupportedOperationException();
    }
}
