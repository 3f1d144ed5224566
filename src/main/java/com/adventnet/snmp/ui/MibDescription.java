package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;

/**
 * MibDescription
 */
public class MibDescription {

    public MibDescription() {
    }

    public MibDescriptionUI descrui;

    public void setMibNodeDescription(MibNode a0) {
	throw new UnsupportedOperationException();
    }

    public void setMibOperations(MibOperations a0) {
	throw new UnsupportedOperationException();
    }
}
