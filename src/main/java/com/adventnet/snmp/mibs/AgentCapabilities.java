package com.adventnet.snmp.mibs;

/**
 * AgentCapabilities
 */
public class AgentCapabilities {

    public String getName() {
	throw new UnsupportedOperationException();
    }
}
