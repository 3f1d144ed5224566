package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * TrapEvent
 */
public class TrapEvent {

    public TrapEvent(SnmpTrapReceiver a0, SnmpPDU a1) {
    }
}
