package com.adventnet.snmp.snmp2;

import java.io.IOException;

/**
 * A transport of SNMP messages. Implementations need a public constructor
 * without arguments, since a session creates them by class name.
 */
public interface SnmpTransportProvider {

    /**
     * Releases the transport; a blocked read then ends with a SocketException.
     * @exception IOException on an error while closing
     */
    void close() throws IOException;

    /**
     * Opens the transport with the given options.
     * @param options the options of the session
     * @exception IOException if the transport cannot be opened
     */
    void open(ProtocolOptions options) throws IOException;

    /**
     * Blocks until a message arrives, puts its bytes into the packet's data and the
     * options of the sender into the packet.
     * @param packet the packet to fill
     * @return the number of bytes received (0 or less: nothing)
     * @exception IOException on an error; a SocketException means the transport is closed
     */
    int read(SnmpTransportPacket packet) throws IOException;

    /**
     * Sends the packet's data to the peer named by its options.
     * @param packet the packet to send
     * @exception IOException if sending fails
     */
    void write(SnmpTransportPacket packet) throws IOException;
}
