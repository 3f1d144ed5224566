package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxTextualConvention;

/**
 * MibTC
 */
public class MibTC {

    public MibTC() {
    }

    public LeafSyntax syntax;

    public Object clone() {
	throw new UnsupportedOperationException();
    }

    public String getName() {
	throw new UnsupportedOperationException();
    }

    public Object getSyntax() {
	throw new UnsupportedOperationException();
    }

    public int getType() {
	throw new UnsupportedOperationException();
    }

    public void readElements(java.io.DataInputStream a0, java.io.DataInputStream a1, MibModule a2) {
	throw new UnsupportedOperationException();
    }

    public void readElements(SyntaxTextualConvention a0, MibModule a1) {
	throw new UnsupportedOperationException();
    }

    public void updateSyntax(LeafSyntax a0) {
	throw new UnsupportedOperationException();
    }
}
