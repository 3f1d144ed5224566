package com.adventnet.snmp.snmp2;

/**
 * SnmpTransportPacket
 */
public class SnmpTransportPacket {

    public SnmpTransportPacket(UDPProtocolOptions a0, byte[] a1) {
    }

    public SnmpTransportPacket() {
    }

    public byte[] getProtocolData() {
	throw new UnsupportedOperationException();
    }

    public ProtocolOptions getProtocolOptions() {
	throw new UnsupportedOperationException();
    }

    public void setProtocolData(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setProtocolOptions(ProtocolOptions a0) {
	throw new UnsupportedOperationException();
    }
}
