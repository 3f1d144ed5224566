package com.adventnet.snmp.snmp2;

/**
 * <code>SecurityModelEntry</code> is the per message processing of one security
 * model. Snmp3Message creates the entry of a message's security model with its
 * public no-argument constructor and calls it to encode, decode and
 * authenticate the security parameters.
 */
public interface SecurityModelEntry {

    /**
     * Prepares an outgoing message: user, engine, security level and keys.
     * @param msg the message to send
     * @param session the sending session
     * @throws SnmpException if the message cannot be secured
     */
    void authenticateMessageToSend(Snmp3Message msg, SnmpSession session) throws SnmpException;

    /**
     * Authenticates a received message.
     * @param msg the received message
     * @param session the receiving session
     * @return 0 if authentic, 1 if the message was handled here and is not passed on,
     * a negative value if it failed
     */
    int authenticateReceivedMessage(Snmp3Message msg, SnmpSession session);

    /**
     * Copies this entry.
     * @return the copy
     */
    SecurityModelEntry copy();

    /**
     * Decodes the security parameters of a received message and leaves the parser at the ScopedPDU.
     * @param msg the received message
     * @param session the receiving session, or null
     * @param parser the parser of the message
     * @throws SnmpException if the parameters cannot be decoded
     */
    void decodeMsgSecurityParams(Snmp3Message msg, SnmpSession session, ASN1Parser parser) throws SnmpException;

    /**
     * Encodes the security parameters of an outgoing message after its ScopedPDU.
     * @param msg the message
     * @param api the API of the sending session
     * @param parser the parser of the message
     * @return false if the message cannot be encoded
     */
    boolean encodeMsgSecurityParams(Snmp3Message msg, SnmpAPI api, ASN1Parser parser);

    /**
     * Gets the authoritative engine ID.
     * @return the engine ID
     */
    byte[] getEngineID();

    /**
     * Gets the security name.
     * @return the security name
     */
    byte[] getSecurityName();

    /**
     * Processes the whole encoded message, e.g. to sign it.
     * @param msg the message
     * @param parser the parser holding the encoded message
     */
    void processEncodedMsg(Snmp3Message msg, ASN1Parser parser);

    /**
     * Sets the security name.
     * @param name the security name
     */
    void setSecurityName(byte[] name);
}
