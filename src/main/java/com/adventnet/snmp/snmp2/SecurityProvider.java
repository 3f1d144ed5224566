package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
 * SecurityProvider
 */
public class SecurityProvider {

    public String[] getClassNames(int a0) {
	throw new UnsupportedOperationException();
    }

    public USMUserTable getTable(int a0) {
	throw new UnsupportedOperationException();
    }

    public boolean isSupportedSecurityModel(int a0) {
	throw new UnsupportedOperationException();
    }
}
