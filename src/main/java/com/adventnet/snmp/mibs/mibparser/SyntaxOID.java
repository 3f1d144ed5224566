package com.adventnet.snmp.mibs.mibparser;

/**
 * SyntaxOID
 */
public class SyntaxOID {

    public java.util.Vector childOIDList;

    public String getName() {
	throw new UnsupportedOperationException();
    }
}
