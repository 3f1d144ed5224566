package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxTrapType;

/**
 * MibTrap
 */
public class MibTrap {

    public MibTrap() {
    }

    public String getName() {
	throw new UnsupportedOperationException();
    }

    public void readElements(java.io.DataInputStream a0, MibModule a1) {
	throw new UnsupportedOperationException();
    }

    public void readElements(SyntaxTrapType a0, MibModule a1) {
	throw new UnsupportedOperationException();
    }
}
