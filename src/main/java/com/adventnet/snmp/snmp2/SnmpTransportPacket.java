package com.adventnet.snmp.snmp2;

/**
 * The bytes of one SNMP message together with the options of its peer.
 */
public class SnmpTransportPacket {

    private ProtocolOptions options;

    /**
     * For read, the array must be at least as long as the message; otherwise TcpTransportImpl.read
     * copies nothing and returns 0.
     */
    private byte[] data;

    /**
     * Creates an empty packet.
     */
    public SnmpTransportPacket() {
    }

    /**
     * Creates a packet.
     * @param options the options of the peer
     * @param data the message bytes, or the buffer to read into
     */
    public SnmpTransportPacket(ProtocolOptions options, byte[] data) {
	this.options = options;
	// Both references are kept as given; a read replaces the options with those of the sender.
	this.data = data;
    }

    /**
     * Returns the message bytes or the read buffer.
     * @return the data
     */
    public byte[] getProtocolData() {
	return data;
    }

    /**
     * Returns the options of the peer.
     * @return the options
     */
    public ProtocolOptions getProtocolOptions() {
	return options;
    }

    /**
     * Sets the message bytes or the read buffer.
     * @param data the data
     */
    public void setProtocolData(byte[] data) {
	this.data = data;
    }

    /**
     * Sets the options of the peer.
     * @param options the options
     */
    public void setProtocolOptions(ProtocolOptions options) {
	this.options = options;
    }
}
