package com.adventnet.snmp.snmp2;

/**
 * SnmpMessage
 */
public class SnmpMessage {

    public SnmpMessage(SnmpPDU a0) {
    }

    public SnmpMessage(byte[] a0) {
    }

    public SnmpMessage() {
    }

    public boolean alwaysEncode;

    public ASN1Parser asnParser;

    public String community;

    public String communityEnc;

    public boolean isDebug;

    public int messageVersion;

    public int msgVersion;

    public SnmpPDU pdu;

    public String writeCommunity;

    public boolean authenticate(SnmpSession a0, SnmpClient a1) {
	throw new UnsupportedOperationException();
    }

    int authenticate(SnmpSession a0) {
	throw new UnsupportedOperationException();
    }

    boolean encode(SnmpSession a0) {
	throw new UnsupportedOperationException();
    }

    void encodeMsgVersion() {
	throw new UnsupportedOperationException();
    }
}
