package com.adventnet.snmp.snmp2;

/**
 * TcpTransportImpl
 */
public class TcpTransportImpl implements SnmpTransportProvider {

    public void close() throws java.io.IOException {
	throw new UnsupportedOperationException();
    }

    public void open(ProtocolOptions a0) {
	throw new UnsupportedOperationException();
    }

    public int read(SnmpTransportPacket a0) throws java.io.IOException {
	throw new UnsupportedOperationException();
    }

    public void write(SnmpTransportPacket a0) {
	throw new UnsupportedOperationException();
    }
}
