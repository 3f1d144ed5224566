package com.adventnet.snmp.mibs;

/**
 * ModuleCompliance
 */
public class ModuleCompliance {

    public String getName() {
	throw new UnsupportedOperationException();
    }
}
