package com.adventnet.snmp.snmp2;

/**
 * SnmpVar
 */
public class SnmpVar {

    public static SnmpVar createVariable(String a0, byte a1) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public Object toValue() {
	throw new UnsupportedOperationException();
    }
}
