package com.adventnet.snmp.mibs.mibparser;

/**
 * SyntaxTextualConvention
 */
public class SyntaxTextualConvention {

    public String getName() {
	throw new UnsupportedOperationException();
    }
}
