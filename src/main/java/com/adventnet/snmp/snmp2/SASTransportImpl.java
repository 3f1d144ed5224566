package com.adventnet.snmp.snmp2;

/**
 * SASTransportImpl
 */
public class SASTransportImpl implements SnmpTransportProvider {

    public void write(SnmpTransportPacket a0, long a1) {
	throw new UnsupportedOperationException();
    }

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
