package com.adventnet.snmp.snmp2;

/**
 * Receives the PDUs of a session: responses to asynchronous requests, traps and
 * informs, and a null PDU when a request times out or cannot be decoded.
 * @see SnmpSession#addSnmpClient(SnmpClient)
 */
public interface SnmpClient {

    /**
     * Asks the client whether it accepts a received PDU.
     * @param pdu the received PDU
     * @param community the community of the PDU
     * @return true if the PDU is accepted
     */
    boolean authenticate(SnmpPDU pdu, String community);

    /**
     * Hands a received PDU to the client.
     * @param session the session that received it
     * @param pdu the PDU, or null when the request timed out or the answer could not be decoded
     * @param requestID the request id
     * @return true if the client consumed the PDU, so that it is not queued for receive()
     */
    boolean callback(SnmpSession session, SnmpPDU pdu, int requestID);

    /**
     * Takes the debug output of the session.
     * @param debugOutput the text
     */
    void debugPrint(String debugOutput);
}
