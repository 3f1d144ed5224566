package com.adventnet.snmp.snmp2;

/**
 * The transport parameters of a session or of one PDU (peer and local end).
 */
public interface ProtocolOptions extends java.io.Serializable {

    /**
     * Returns a text that names the peer, e.g. "host:port".
     * @return the session id
     */
    String getSessionId();
}
