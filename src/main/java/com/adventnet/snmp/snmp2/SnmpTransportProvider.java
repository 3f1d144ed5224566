package com.adventnet.snmp.snmp2;

/**
 * SnmpTransportProvider
 */
public interface SnmpTransportProvider {

    void close() throws java.io.IOException;

    void open(ProtocolOptions a0) throws java.io.IOException;

    int read(SnmpTransportPacket a0) throws java.io.IOException;

    void write(SnmpTransportPacket a0) throws java.io.IOException;
}
