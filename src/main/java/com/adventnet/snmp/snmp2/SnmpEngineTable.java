package com.adventnet.snmp.snmp2;

/**
 * SnmpEngineTable
 */
public class SnmpEngineTable {

    public void deSerialize() {
	throw new UnsupportedOperationException();
    }

    public SnmpEngineEntry getEntry(String a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public void readFromDatabase() {
	throw new UnsupportedOperationException();
    }

    public void removeEntry(String a0, int a1) {
	throw new UnsupportedOperationException();
    }
}
