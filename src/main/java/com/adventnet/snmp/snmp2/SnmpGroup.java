package com.adventnet.snmp.snmp2;

/**
 * The SNMP statistics (the snmp group of MIB-II, RFC 1213) of one local address
 * and port, counted by the sessions that use them.
 * @see SnmpAPI#getSnmpGroup(String, int)
 */
public class SnmpGroup {

    /**
     * Creates a group with all counters at 0.
     */
    public SnmpGroup() {
    }

    /** Messages received. */
    public int snmpInPkts;
    /** Messages sent. */
    public int snmpOutPkts;
    /** Messages received with an unsupported version. */
    public int snmpInBadVersions;
    /** Messages received that could not be decoded. */
    public int snmpInASNParseErrs;
    /** PDUs received with error status tooBig. */
    public int snmpInTooBigs;
    /** PDUs received with error status noSuchName. */
    public int snmpInNoSuchNames;
    /** PDUs received with error status badValue. */
    public int snmpInBadValues;
    /** PDUs received with error status readOnly. */
    public int snmpInReadOnlys;
    /** PDUs received with error status genErr. */
    public int snmpInGenErrs;
    /** Variables in GET and GETNEXT requests received. */
    public int snmpInTotalReqVars;
    /** Variables in SET requests received. */
    public int snmpInTotalSetVars;
    /** GET requests received. */
    public int snmpInGetRequests;
    /** GETNEXT requests received. */
    public int snmpInGetNexts;
    /** SET requests received. */
    public int snmpInSetRequests;
    /** Responses received. */
    public int snmpInGetResponses;
    /** Traps received. */
    public int snmpInTraps;
    /** PDUs sent with error status tooBig. */
    public int snmpOutTooBigs;
    /** PDUs sent with error status noSuchName. */
    public int snmpOutNoSuchNames;
    /** PDUs sent with error status badValue. */
    public int snmpOutBadValues;
    /** PDUs sent with error status genErr. */
    public int snmpOutGenErrs;
    /** GET requests sent. */
    public int snmpOutGetRequests;
    /** GETNEXT requests sent. */
    public int snmpOutGetNexts;
    /** SET requests sent. */
    public int snmpOutSetRequests;
    /** Responses sent. */
    public int snmpOutGetResponses;
    /** Traps sent. */
    public int snmpOutTraps;

    /** v3 messages received with invalid header values. */
    public static int snmpInvalidMsgs;

    /** v3 messages received for an unknown security model. */
    public static int snmpUnknownSecurityModels;

    /**
     * Returns the number of messages received that could not be decoded.
     * @return the count
     */
    public long getSnmpInASNParseErrs() {
	// The int counter goes negative after 2147483647 increments; widening to long does not undo
	// that.
	return snmpInASNParseErrs;
    }

    /**
     * Counts a received PDU by its type.
     * @param pdu the received PDU
     */
    public void processInCommands(SnmpPDU pdu) {
	// A null binding list counts as zero variables.
	int vars = pdu.variables == null ? 0 : pdu.variables.size();
	// Commands are the signed tag bytes: -96 GET, -95 GETNEXT, -93 SET, -94 RESPONSE. GETBULK,
	// INFORM and REPORT change no counter.
	switch (pdu.command) {
	case -96: snmpInGetRequests++; snmpInTotalReqVars += vars; break;
	case -95: snmpInGetNexts++; snmpInTotalReqVars += vars; break;
	case -93: snmpInSetRequests++; snmpInTotalSetVars += vars; break;
	case -94: snmpInGetResponses++; break;
	// v1 (-92) and v2 (-89) traps share one counter.
	case -92: case -89: snmpInTraps++; break;
	}
    }

    /**
     * Counts the error status of a received PDU.
     * @param pdu the received PDU
     */
    public void processInErrors(SnmpPDU pdu) {
	// Only the v1 statuses 1 to 5 are counted; higher v2 statuses change no counter.
	switch (pdu.errstat) {
	case 1: snmpInTooBigs++; break;
	case 2: snmpInNoSuchNames++; break;
	case 3: snmpInBadValues++; break;
	case 4: snmpInReadOnlys++; break;
	case 5: snmpInGenErrs++; break;
	}
    }

    /**
     * Counts a PDU sent, by its type and error status.
     * @param pdu the PDU sent
     */
    public void processOutPackets(SnmpPDU pdu) {
	// Every call counts one packet, whatever its command.
	snmpOutPkts++;
	switch (pdu.command) {
	case -96: snmpOutGetRequests++; break;
	case -95: snmpOutGetNexts++; break;
	case -93: snmpOutSetRequests++; break;
	case -94: snmpOutGetResponses++; break;
	case -92: case -89: snmpOutTraps++; break;
	}
	// readOnly (4) is not counted on output, since there is no snmpOutReadOnlys.
	switch (pdu.errstat) {
	case 1: snmpOutTooBigs++; break;
	case 2: snmpOutNoSuchNames++; break;
	case 3: snmpOutBadValues++; break;
	case 5: snmpOutGenErrs++; break;
	}
    }
}
