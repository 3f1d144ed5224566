package com.adventnet.snmp.mibs;

/**
 * Sequence
 */
public class Sequence {

    public Sequence(String a0) {
    }

    public void addElement(String a0, String a1) {
	throw new UnsupportedOperationException();
    }

    public String getName() {
	throw new UnsupportedOperationException();
    }
}
