package com.adventnet.snmp.mibs;

/**
 * ImportResolver
 */
public class ImportResolver {

    public void performResolution() {
	throw new UnsupportedOperationException();
    }
}
