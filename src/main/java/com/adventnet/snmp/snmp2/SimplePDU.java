package com.adventnet.snmp.snmp2;

/**
 * The record a session keeps of a request it sent: what is needed to match the
 * answer, to time the request out and to send it again.
 */
public class SimplePDU {

    /**
     * Creates the record of a request.
     * @param protocolOptions the options of the peer
     * @param data the encoded message, kept for retries (null when there are none)
     * @param version the SNMP version
     * @param command the PDU type
     * @param reqid the request id (the msgID for v3)
     * @param timeout the timeout in milliseconds
     * @param retries the number of retries
     * @param caller the client to call back with the answer, or null
     * @param clientId the id of the client registered with the session, or 0
     * @param broadCast true for a broadcast request
     * @param discovery true for a v3 engine discovery request
     */
    public SimplePDU(ProtocolOptions protocolOptions, byte[] data, int version, byte command, int reqid, int timeout, int retries, SnmpClient caller, int clientId, boolean broadCast, boolean discovery) {
	this.protocolOptions = protocolOptions;
	this.data = data;
	this.version = version;
	// The byte is sign-extended into the int field, so 0xA0 is stored as -96.
	this.command = command;
	this.reqid = reqid;
	this.timeout = timeout;
	this.retries = retries;
	// retries is the count left, while originalRetriesValue keeps the starting count.
	this.originalRetriesValue = retries;
	this.caller = caller;
	this.clientId = clientId;
	this.broadCast = broadCast;
	// debugEnabled, enqueue, sessionTimeout, syncSendFlag, time_expires and time_sent are not set
	// here. They start at false or 0.
	this.discovery = discovery;
    }

    /** True for a broadcast request, which stays queued until it expires. */
    public boolean broadCast;

    /** The client to call back with the answer, or null. */
    public SnmpClient caller;

    /** The id of the client registered with the session, or 0. */
    public int clientId;

    /** The PDU type. */
    public int command;

    /** The encoded message, for retries. */
    public byte[] data;

    /** True to print debug output for this request. */
    public boolean debugEnabled;

    /** True for a v3 engine discovery request. */
    public boolean discovery;

    /** True when the request waits for an answer in the request list. */
    public boolean enqueue;

    /** The number of retries the request started with. */
    public int originalRetriesValue;

    /** The options of the peer. */
    public ProtocolOptions protocolOptions;

    /** The request id (the msgID for v3). */
    public int reqid;

    /** The retries left. */
    public int retries;

    /** The timeout of the session when the request was sent. */
    public int sessionTimeout;

    /** True when a synchronous caller waits for the answer. */
    public boolean syncSendFlag;

    /** When the current attempt expires, in milliseconds. */
    public long time_expires;

    /** When the current attempt was sent, in milliseconds. */
    public long time_sent;

    /** The timeout of the request in milliseconds. */
    public int timeout;

    /** The SNMP version. */
    public int version;
}
