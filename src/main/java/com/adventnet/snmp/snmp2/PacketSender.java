package com.adventnet.snmp.snmp2;

/**
 * PacketSender
 */
public class PacketSender {

    public PacketSender(SnmpTransportProvider a0, java.util.Vector a1, java.util.Vector a2, java.util.Hashtable a3, TimeoutPolicy a4, java.text.SimpleDateFormat a5) {
    }

    public void close() {
	throw new UnsupportedOperationException();
    }

    public void send(SnmpTransportPacket a0, SimplePDU a1, int a2) {
	throw new UnsupportedOperationException();
    }

    public void setSimpleDateFormat(java.text.SimpleDateFormat a0) {
	throw new UnsupportedOperationException();
    }
}
