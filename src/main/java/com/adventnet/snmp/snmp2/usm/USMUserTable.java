package com.adventnet.snmp.snmp2.usm;

/**
 * USMUserTable
 */
public class USMUserTable {

    public boolean addEntry(USMUserEntry a0) {
	throw new UnsupportedOperationException();
    }

    public void deSerialize() {
	throw new UnsupportedOperationException();
    }

    public USMUserEntry getEntry(Object a0) {
	throw new UnsupportedOperationException();
    }

    public USMUserEntry getEntry(byte[] a0, byte[] a1) {
	throw new UnsupportedOperationException();
    }

    public void modifyEntry(USMUserEntry a0) {
	throw new UnsupportedOperationException();
    }

    public void readFromDatabase() {
	throw new UnsupportedOperationException();
    }

    public void removeEntry(USMUserEntry a0) {
	throw new UnsupportedOperationException();
    }
}
