package com.adventnet.snmp.snmp2;

/**
 * ConnectionListener
 */
public interface ConnectionListener {

    void processConnectionDown(SnmpSession a0, ProtocolOptions a1);
}
