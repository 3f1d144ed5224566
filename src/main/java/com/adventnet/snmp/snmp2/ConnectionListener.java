package com.adventnet.snmp.snmp2;

/**
 * Told by a session when its transport reports a broken connection.
 * @see SnmpSession#setConnectionListener(ConnectionListener)
 */
public interface ConnectionListener {

    /**
     * Called when a read from the transport of the session fails with an I/O error.
     * @param session the session whose transport failed
     * @param options the options of the peer, as the failed read left them
     */
    void processConnectionDown(SnmpSession session, ProtocolOptions options);
}
