package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * A trap, notification or inform received by an SnmpTrapReceiver: the PDU
 * carries its fields (command, version, community, enterprise, agent
 * address, types, up-time, varbinds, sender, request ID).
 */
public class TrapEvent extends EventObject {

    private SnmpPDU pdu;

    /**
     * @param source the receiver
     * @param pdu the received PDU
     */
    public TrapEvent(SnmpTrapReceiver source, SnmpPDU pdu) {
	super(source);
	// Kept as given; every trap field is read from this PDU.
	this.pdu = pdu;
    }

    /** @return the received PDU */
    public SnmpPDU getTrapPDU() {
	return pdu;
    }
}
