package com.adventnet.snmp.snmp2;

import com.adventnet.utils.SnmpUtils;

/**
 * The SNMP message around a PDU: the outer SEQUENCE, the version and, for
 * v1 and v2c, the community. Base class of Snmp3Message.
 */
public class SnmpMessage {

    /** Re-encode the PDU on every send, even if it holds bytes already. */
    public boolean alwaysEncode;

    /** The BER parser, the same object as the PDU's. */
    public ASN1Parser asnParser;

    /** The community (v1, v2c). */
    public String community;

    /** The name of the character encoding of the community, or null for the default. */
    public String communityEnc;

    /** Debug output for this message. */
    public boolean isDebug;

    /** The version given to the PDU or received; -1 if the PDU has none of its own. */
    public int messageVersion = -1;

    /** The version used: 0 v1, 1 v2c, 3 v3. */
    public int msgVersion;

    /** The PDU. */
    public SnmpPDU pdu;

    /** The community used for SET requests when set (v1, v2c). */
    public String writeCommunity;

    /**
     * Creates the message of the given PDU.
     * @param pdu the PDU
     */
    public SnmpMessage(SnmpPDU pdu) {
	this.pdu = pdu;
	// The message and the PDU share one parser, so both encode into the same buffer.
	asnParser = pdu.asnParser;
    }

    /**
     * Decodes a received packet up to the PDU header: the outer SEQUENCE and
     * the version; for v1 and v2c also the community and the PDU header.
     * Other versions are left to the subclass.
     * @param data the received packet
     * @exception SnmpException if the packet cannot be decoded
     */
    public SnmpMessage(byte[] data) throws SnmpException {
	// Order follows the wire: SEQUENCE, length, version, then community and PDU header.
	asnParser = new ASN1Parser(data);
	pdu = new SnmpPDU(this);
	try {
	    if (!asnParser.isMessageSequence())
		throw new SnmpException(SnmpUtils.getString("Parse Error: Incorrect message header"));
	    // The outer length is read past but not checked against the packet size.
	    asnParser.decodeLength();
	    if (!asnParser.isInteger())
		throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding version"));
	    // Both fields hold the received version.
	    msgVersion = messageVersion = asnParser.decodeInteger();
	    // 0 is v1 and 1 is v2c. For other versions, decoding stops after the version and the
	    // parser stays there for the subclass.
	    if (msgVersion == 0 || msgVersion == 1) {
		if (!asnParser.isOctetString())
		    throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding community"));
		// Uses the platform default charset; communityEnc is not applied here.
		community = new String(asnParser.decodeOctetString());
		pdu.decode_hdr();
	    }
	} catch (ArrayIndexOutOfBoundsException e) {
	    throw new SnmpException(SnmpUtils.getString("Parse Error: unrecognized SNMP message"));
	}
    }

    /**
     * Creates a message without PDU.
     */
    public SnmpMessage() {
    }

    /**
     * Asks the client to authenticate the received PDU by its community.
     * @param session the session
     * @param client the client
     * @return the client's answer
     */
    public boolean authenticate(SnmpSession session, SnmpClient client) {
	return client.authenticate(pdu, community);
    }

    /** Returns -3: v1 and v2c messages carry no security parameters. */
    int authenticate(SnmpSession session) {
	return -3;
    }

    /**
     * Encodes the community (v1, v2c; the write community for SET when set),
     * the version and the outer SEQUENCE in front of the encoded PDU.
     */
    boolean encode(SnmpSession session) {
	// Encoding runs back to front, so the community is encoded before the version to land after
	// it. v3 carries no community.
	if (msgVersion != 3) {
	    // -93 is SET.
	    String c = (pdu.command == -93 && writeCommunity != null) ? writeCommunity : community;
	    // A null community encodes as an empty OCTET STRING.
	    byte[] b = c == null ? new byte[0] : c.getBytes();
	    asnParser.encodeOctets(b, b.length);
	}
	encodeMsgVersion();
	// This class always reports success.
	return true;
    }

    /** Encodes the version and the outer SEQUENCE, and sets d_data to the finished message. */
    void encodeMsgVersion() {
	asnParser.encodeInt(msgVersion);
	// Wraps everything encoded so far, so it must be the last step before d_data is taken.
	asnParser.encodeSequence();
	asnParser.d_data = asnParser.getEncoded();
    }
}
