package com.adventnet.snmp.mibs.mibparser;

/**
 * SyntaxSequence
 */
public class SyntaxSequence {

    public String getName() {
	throw new UnsupportedOperationException();
    }

    public java.util.Vector getSequence() {
	throw new UnsupportedOperationException();
    }
}
