package com.adventnet.snmp.snmp2;

/**
 * SecurityModelEntry
 */
public interface SecurityModelEntry {

    void authenticateMessageToSend(Snmp3Message a0, SnmpSession a1) throws SnmpException;

    int authenticateReceivedMessage(Snmp3Message a0, SnmpSession a1);

    SecurityModelEntry copy();

    void decodeMsgSecurityParams(Snmp3Message a0, SnmpSession a1, ASN1Parser a2);

    boolean encodeMsgSecurityParams(Snmp3Message a0, SnmpAPI a1, ASN1Parser a2);

    byte[] getEngineID();

    byte[] getSecurityName();

    void processEncodedMsg(Snmp3Message a0, ASN1Parser a1);

    void setSecurityName(byte[] a0);
}
