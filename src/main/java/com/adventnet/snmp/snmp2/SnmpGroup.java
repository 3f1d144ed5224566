package com.adventnet.snmp.snmp2;

/**
 * SnmpGroup
 */
public class SnmpGroup {

    public SnmpGroup() {
    }

    public int snmpInASNParseErrs;

    public int snmpInBadVersions;

    public int snmpInPkts;

    public static int snmpInvalidMsgs;

    public static int snmpUnknownSecurityModels;

    public long getSnmpInASNParseErrs() {
	throw new UnsupportedOperationException();
    }

    public void processInCommands(SnmpPDU a0) {
	throw new UnsupportedOperationException();
    }

    public void processInErrors(SnmpPDU a0) {
	throw new UnsupportedOperationException();
    }

    public void processOutPackets(SnmpPDU a0) {
	throw new UnsupportedOperationException();
    }
}
