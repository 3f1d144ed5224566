package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;

/**
 * LeafSyntax
 */
public class LeafSyntax {

    public int type;

    public SnmpVar createVariable(String a0) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public int getType() {
	throw new UnsupportedOperationException();
    }
}
