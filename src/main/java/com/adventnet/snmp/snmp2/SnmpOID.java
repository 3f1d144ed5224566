package com.adventnet.snmp.snmp2;

/**
 * SnmpOID
 */
public class SnmpOID extends SnmpVar {

    public SnmpOID(String a0) {
    }

    public SnmpOID(int[] a0) {
    }

    public int[] toIntArray() {
	throw new UnsupportedOperationException();
    }

    public int[] toValue() {
	throw new UnsupportedOperationException();
    }
}
