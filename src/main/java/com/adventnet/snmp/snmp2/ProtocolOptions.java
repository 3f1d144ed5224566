package com.adventnet.snmp.snmp2;

/**
 * ProtocolOptions
 */
public interface ProtocolOptions {

    String getSessionId();
}
