package com.adventnet.snmp.snmp2;

import com.adventnet.utils.SnmpUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * An SNMP PDU with its message: the command, request id, error status and
 * index (for GETBULK: non-repeaters and max-repetitions), the v1 trap
 * header, the variable bindings, and the addressing and retry settings the
 * session sends it with. Commands are the PDU tags: GET -96 (0xA0),
 * GETNEXT -95, RESPONSE -94, SET -93, v1 TRAP -92, GETBULK -91, INFORM -90,
 * v2 TRAP -89, REPORT -88.
 */
public class SnmpPDU {

    /** The BER parser, the same object as the message's. */
    public ASN1Parser asnParser;

    /** Set on a response to a broadcast request. */
    public boolean broadCast;

    /** The client that gets the response of this request. */
    public SnmpClient callBackClient;

    /** The id of the client registered with the session, or 0. */
    public int clientID;

    /** The command (PDU tag). */
    public byte command;

    /** Keep the version of the received message when this PDU is sent back. */
    public boolean errorSend;

    /** The error status; the non-repeaters of a GETBULK. */
    public byte errstat;

    /** Set on an SNMPv3 discovery request. */
    public boolean isDiscoveryRequest;

    /** The message (a Snmp3Message). */
    public SnmpMessage msg;

    /** Where the PDU goes, or came from. */
    public ProtocolOptions protocolOptions;

    /** The address of the peer. */
    public InetAddress remoteAddress;

    /** The host name or address of the peer. */
    public String remoteHost;

    /** The port of the peer. */
    public int remotePort;

    /** The request id in the PDU. */
    public int reqid;

    /** The id the session matches responses with (the msgID for v3). */
    public int requestID;

    /** The number of retries. */
    public int retries;

    /** Set while a synchronous request waits for this response. */
    public boolean syncSendFlag;

    /** When the PDU was received, in ms. */
    public long time_received;

    /** When the request was sent, in ms. */
    public long time_sent;

    /** The timeout in ms. */
    public int timeout;

    /** Validate the response of a SET sent with the write community. */
    public boolean useWriteValidate;

    /** The variable bindings (SnmpVarBind). */
    public Vector variables = new Vector();

    /**
     * Also holds max-repetitions for GETBULK.
     */
    private int errindex;
    private SnmpOID enterprise;
    private InetAddress agentAddress;
    private int trapType;
    private int specificType;
    private long upTime;
    private byte[] engineID;
    private boolean broadCastEnable;
    /**
     * On by default, so getAddress resolves remoteHost unless turned off.
     */
    private boolean dnsLookup = true;
    private String encodeError;

    /**
     * Creates an empty PDU with its Snmp3Message.
     */
    public SnmpPDU() {
	asnParser = new ASN1Parser();
	// PDUs built here always get a Snmp3Message, which getMsg and copyWithoutVarbinds cast to.
	msg = new Snmp3Message(this);
    }

    /** Creates the PDU of a message being decoded. */
    SnmpPDU(SnmpMessage msg) {
	this.msg = msg;
	// Shares the parser of the message being decoded, so decoding continues where the message
	// stopped.
	asnParser = msg.asnParser;
    }

    /**
     * Adds a variable binding with a NULL value.
     * @param oid the OID
     */
    public void addNull(SnmpOID oid) {
	variables.addElement(new SnmpVarBind(oid, new SnmpNull()));
    }

    /**
     * Adds a variable binding.
     * @param varbind the variable binding
     */
    public void addVariableBinding(SnmpVarBind varbind) {
	variables.addElement(varbind);
    }

    /**
     * Returns a copy of this PDU and its message, with copies of the
     * variable bindings.
     * @return the copy
     */
    public SnmpPDU copy() {
	SnmpPDU p = copyWithoutVarbinds();
	for (int i = 0; i < variables.size(); i++) {
	    SnmpVarBind vb = getVariableBinding(i);
	    // Each binding is a new SnmpVarBind from this one's OID and value, keeping its error
	    // index.
	    SnmpVarBind c = new SnmpVarBind(vb.oid, vb.variable);
	    c.varbindErrindex = vb.varbindErrindex;
	    p.variables.addElement(c);
	}
	return p;
    }

    /**
     * Returns a copy of this PDU and its message without the variable bindings.
     * @return the copy
     */
    public SnmpPDU copyWithoutVarbinds() {
	SnmpPDU p = new SnmpPDU();
	((Snmp3Message) msg).copy((Snmp3Message) p.msg);
	p.command = command;
	p.reqid = reqid;
	p.requestID = requestID;
	p.errstat = errstat;
	p.errindex = errindex;
	// enterprise, agentAddress and engineID are the same objects in both PDUs.
	p.enterprise = enterprise;
	p.agentAddress = agentAddress;
	p.trapType = trapType;
	p.specificType = specificType;
	p.upTime = upTime;
	p.engineID = engineID;
	p.remoteHost = remoteHost;
	p.remotePort = remotePort;
	p.remoteAddress = remoteAddress;
	p.protocolOptions = protocolOptions;
	p.timeout = timeout;
	p.retries = retries;
	p.clientID = clientID;
	p.callBackClient = callBackClient;
	p.broadCastEnable = broadCastEnable;
	p.dnsLookup = dnsLookup;
	// Only data is carried over, not d_data; the copy shares the same array.
	p.asnParser.data = asnParser.data;
	return p;
    }

    private int decodeInt() {
	// The next element must decode to an SnmpInt; anything else throws ClassCastException, which
	// the callers turn into SnmpException.
	return ((SnmpInt) SnmpVar.decode(asnParser)).value;
    }

    /**
     * Decodes the variable bindings of a received PDU whose header was
     * decoded. A noSuchObject, noSuchInstance or endOfMibView value sets the
     * varbind's varbindErrindex to 128, 129 or 130.
     * @return true
     * @exception SnmpException if the bindings cannot be decoded
     */
    public boolean decode() throws SnmpException {
	try {
	    if (!asnParser.isMessageSequence())
		throw new SnmpException(SnmpUtils.getString("Parse Error: Incorrect varbind list"));
	    // Offset where the binding list ends; the loop reads bindings until it is reached.
	    int end = asnParser.decodeLength() + asnParser.getOffset();
	    while (asnParser.getOffset() < end) {
		if (!asnParser.isMessageSequence())
		    throw new SnmpException(SnmpUtils.getString("Parse Error: Incorrect varbind"));
		asnParser.decodeLength();
		// OID first, then value, as in each binding's SEQUENCE.
		SnmpVarBind vb = new SnmpVarBind((SnmpOID) SnmpVar.decode(asnParser), SnmpVar.decode(asnParser));
		// Exception tags are negative as bytes; the mask gives 128, 129 or 130.
		if (vb.variable.type < 0)
		    vb.varbindErrindex = vb.variable.type & 0xff;
		variables.addElement(vb);
	    }
	} catch (RuntimeException e) {
	    throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding varbinds") + " " + e);
	}
	return true;
    }

    /**
     * Decodes the PDU header of a received message: the command and the
     * request id, error status and index, or the v1 trap header. The
     * session matches responses by requestID: the request id, or for v3
     * the msgID that the message header put in reqid.
     * @exception SnmpException if the header cannot be decoded
     */
    public void decode_hdr() throws SnmpException {
	try {
	    command = asnParser.readTag();
	    asnParser.decodeLength();
	    // A v1 trap has no request id or error fields, so reqid and requestID are left unchanged.
	    if (command == -92) {
		enterprise = (SnmpOID) SnmpVar.decode(asnParser);
		// getByAddress fails for lengths other than 4 or 16; that is reported as a header error.
		agentAddress = InetAddress.getByAddress(((SnmpIpAddress) SnmpVar.decode(asnParser)).value);
		trapType = decodeInt();
		specificType = decodeInt();
		upTime = ((SnmpTimeticks) SnmpVar.decode(asnParser)).value;
		return;
	    }
	    int id = decodeInt();
	    // For v3, reqid already holds the msgID, so the PDU's own request id is decoded and
	    // dropped.
	    if (msg.msgVersion != 3)
		reqid = id;
	    requestID = reqid;
	    // Stored as a byte, so values above 127 wrap.
	    errstat = (byte) decodeInt();
	    errindex = decodeInt();
	} catch (Exception e) {
	    throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding PDU header") + " " + e);
	}
    }

    /**
     * Encodes the PDU back to front (variable bindings, then the header,
     * then the message around it) into asnParser.d_data.
     * @param session the session (used for v3)
     * @return false if the PDU cannot be encoded (see getEncodeError)
     */
    public boolean encode(SnmpSession session) {
	// Cleared so an earlier error is not reported after a successful encoding.
	encodeError = null;
	try {
	    asnParser.startEncoding();
	    // Back to front: the last binding is encoded first, so the first ends up first.
	    for (int i = variables.size() - 1; i >= 0; i--) {
		SnmpVarBind vb = getVariableBinding(i);
		// The start of this binding's encoding, so encodeSequence(mark) wraps only this binding.
		int mark = asnParser.dataLength;
		(vb.variable == null ? new SnmpNull() : vb.variable).encode(asnParser);
		// The value is encoded before the OID because the buffer grows toward the front.
		vb.oid.encode(asnParser);
		asnParser.encodeSequence(mark);
	    }
	    // Wraps all bindings in the varbind-list SEQUENCE.
	    asnParser.encodeSequence();
	    // The v1 trap header is encoded in reverse: time stamp, specific type, generic type, agent
	    // address, enterprise.
	    if (command == -92) {
		new SnmpTimeticks(upTime).encode(asnParser);
		asnParser.encodeInt(specificType);
		asnParser.encodeInt(trapType);
		// A missing agent address is sent as 0.0.0.0.
		new SnmpIpAddress(agentAddress == null ? new byte[4] : agentAddress.getAddress()).encode(asnParser);
		// A null enterprise throws here and is reported as the encode error.
		enterprise.encode(asnParser);
	    } else {
		// Reverse field order; for GETBULK these slots hold max-repetitions and non-repeaters.
		asnParser.encodeInt(errindex);
		asnParser.encodeInt(errstat);
		asnParser.encodeInt(reqid);
	    }
	    asnParser.encodeHeader(command, 0);
	    // The message then puts its own header in front of the PDU.
	    if (!msg.encode(session)) {
		encodeError = SnmpUtils.getString("Message encoding failed");
		return false;
	    }
	} catch (RuntimeException e) {
	    encodeError = e.toString();
	    return false;
	}
	// Checked only after the whole message is built; 65536 bytes or more is refused.
	if (asnParser.dataLength >= 65536) {
	    encodeError = SnmpUtils.getString("PDU too big");
	    return false;
	}
	return true;
    }

    /**
     * Removes the variable binding at errindex-1, the one the agent
     * reported as failing.
     */
    public void fix() {
	// errindex is 1-based; 0 or an out-of-range value leaves the bindings unchanged.
	if (errindex > 0 && errindex <= variables.size())
	    variables.removeElementAt(errindex - 1);
    }

    /**
     * Returns the address of the peer: the one set or received, else the
     * remote host resolved (unless DNS lookup is off).
     * @return the address, or null
     */
    public InetAddress getAddress() {
	// Resolved on every call and not stored; an unknown host gives null.
	if (remoteAddress == null && remoteHost != null && dnsLookup) {
	    try {
		return InetAddress.getByName(remoteHost);
	    } catch (UnknownHostException e) {
	    }
	}
	return remoteAddress;
    }

    /**
     * Returns the agent address of a v1 trap as dotted text.
     * @return the address, or null
     */
    public String getAgentAddr() {
	return agentAddress == null ? null : agentAddress.getHostAddress();
    }

    /**
     * Returns the agent address of a v1 trap.
     * @return the address, or null
     */
    public InetAddress getAgentAddress() {
	return agentAddress;
    }

    /**
     * Returns the id of the client registered with the session.
     * @return the client id
     */
    public int getClientID() {
	return clientID;
    }

    /**
     * Returns the command.
     * @return the command
     */
    public byte getCommand() {
	return command;
    }

    /**
     * Returns the community.
     * @return the community
     */
    public String getCommunity() {
	return msg.community;
    }

    /**
     * Returns the raw bytes set with setData.
     * @return the bytes, or null
     */
    public byte[] getData() {
	return asnParser.data;
    }

    /**
     * Returns whether debug output is on for this PDU.
     * @return the debug flag
     */
    public boolean getDebug() {
	return msg.isDebug;
    }

    /**
     * Returns why the last encoding failed.
     * @return the text, or null
     */
    public String getEncodeError() {
	return encodeError;
    }

    /**
     * Returns the SNMPv3 authoritative engine ID.
     * @return the engine ID
     */
    public byte[] getEngineID() {
	return engineID;
    }

    /**
     * Returns the enterprise of a v1 trap.
     * @return the enterprise
     */
    public SnmpOID getEnterprise() {
	return enterprise;
    }

    /**
     * Returns the error index.
     * @return the error index
     */
    public int getErrindex() {
	return errindex;
    }

    /**
     * Returns the error status.
     * @return the error status
     */
    public int getErrstat() {
	return errstat;
    }

    /**
     * Returns the max-repetitions of a GETBULK (the error index slot).
     * @return the max-repetitions
     */
    public int getMaxRepetitions() {
	return errindex;
    }

    /**
     * Returns the message.
     * @return the message
     */
    public Snmp3Message getMsg() {
	return (Snmp3Message) msg;
    }

    /**
     * Returns the non-repeaters of a GETBULK (the error status slot).
     * @return the non-repeaters
     */
    public int getNonRepeaters() {
	return errstat;
    }

    /**
     * Returns the OID of a variable binding.
     * @param index the index of the binding
     * @return the OID
     */
    public SnmpOID getObjectID(int index) {
	return getVariableBinding(index).oid;
    }

    /**
     * Returns the protocol options.
     * @return the options, or null
     */
    public ProtocolOptions getProtocolOptions() {
	return protocolOptions;
    }

    /**
     * Returns the remote host: the one set, else the address of the peer.
     * @return the host, or null
     */
    public String getRemoteHost() {
	// A set remoteHost takes priority over the received address.
	return remoteHost != null || remoteAddress == null ? remoteHost : remoteAddress.getHostAddress();
    }

    /**
     * Returns the remote port.
     * @return the port
     */
    public int getRemotePort() {
	return remotePort;
    }

    /**
     * Returns the request id.
     * @return the request id
     */
    public int getReqid() {
	return reqid;
    }

    /**
     * Returns the number of retries.
     * @return the retries
     */
    public int getRetries() {
	return retries;
    }

    /**
     * Returns the timeout.
     * @return the timeout in ms
     */
    public int getTimeout() {
	return timeout;
    }

    /**
     * Returns the generic trap type of a v1 trap.
     * @return the generic type
     */
    public int getTrapType() {
	return trapType;
    }

    /**
     * Returns the specific trap type of a v1 trap.
     * @return the specific type
     */
    public int getSpecificType() {
	return specificType;
    }

    /**
     * Returns the time stamp of a v1 trap.
     * @return the time stamp in hundredths of a second
     */
    public long getUpTime() {
	return upTime;
    }

    /**
     * Returns the SNMPv3 user (security) name.
     * @return the name, or null
     */
    public byte[] getUserName() {
	return getMsg().getSecurityName();
    }

    /**
     * Returns the value of a variable binding.
     * @param index the index of the binding
     * @return the value
     */
    public SnmpVar getVariable(int index) {
	return getVariableBinding(index).variable;
    }

    /**
     * Returns a variable binding.
     * @param index the index of the binding
     * @return the binding
     */
    public SnmpVarBind getVariableBinding(int index) {
	// Vector.elementAt throws ArrayIndexOutOfBoundsException for a bad index.
	return (SnmpVarBind) variables.elementAt(index);
    }

    /**
     * Returns the variable bindings (the PDU's own Vector).
     * @return the bindings
     */
    public Vector getVariableBindings() {
	// The live Vector, so changes through it change the PDU.
	return variables;
    }

    /**
     * Returns the version: 0 v1, 1 v2c, 3 v3.
     * @return the version
     */
    public int getVersion() {
	return msg.msgVersion;
    }

    /**
     * Returns the write community.
     * @return the write community, or null
     */
    public String getWriteCommunity() {
	return msg.writeCommunity;
    }

    /**
     * Returns whether this request is sent as a broadcast.
     * @return the flag
     */
    public boolean isBroadCastEnabled() {
	return broadCastEnable;
    }

    /**
     * Returns the variable bindings as text, one per line.
     * @return the text
     */
    public String printVarBinds() {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < variables.size(); i++)
	    sb.append(getVariableBinding(i)).append("\n");
	return sb.toString();
    }

    /**
     * Removes a variable binding.
     * @param index the index of the binding
     */
    public void removeVariableBinding(int index) {
	variables.removeElementAt(index);
    }

    /**
     * Sets the agent address of a v1 trap from its text.
     * @param address the host name or address
     */
    public void setAgentAddr(String address) {
	try {
	    // An unresolvable name leaves the previous address in place.
	    agentAddress = InetAddress.getByName(address);
	} catch (UnknownHostException e) {
	}
    }

    /**
     * Sets the agent address of a v1 trap.
     * @param address the address
     */
    public void setAgentAddress(InetAddress address) {
	agentAddress = address;
    }

    /**
     * Sends this request as a broadcast: all responses are delivered until it expires.
     * @param flag the flag
     */
    public void setBroadCastEnable(boolean flag) {
	broadCastEnable = flag;
    }

    /**
     * Sets the id of the client registered with the session.
     * @param id the client id
     */
    public void setClientID(int id) {
	clientID = id;
    }

    /**
     * Sets the command.
     * @param command the command
     */
    public void setCommand(byte command) {
	this.command = command;
    }

    /**
     * Sets the community.
     * @param community the community
     */
    public void setCommunity(String community) {
	msg.community = community;
    }

    /**
     * Sets the SNMPv3 context engine ID.
     * @param id the context engine ID
     */
    public void setContextID(byte[] id) {
	getMsg().setContextID(id);
    }

    /**
     * Sets the SNMPv3 context name.
     * @param name the context name
     */
    public void setContextName(byte[] name) {
	getMsg().setContextName(name);
    }

    /**
     * Turns the name lookup of the remote host in getAddress on or off.
     * @param flag the flag
     */
    public void setDNSLookup(boolean flag) {
	dnsLookup = flag;
    }

    /**
     * Sets raw bytes to be sent as they are instead of encoding the PDU; null
     * encodes the PDU again.
     * @param data the bytes
     */
    public void setData(byte[] data) {
	asnParser.data = data;
	// Both are set, so the raw bytes are sent as they are; null clears both.
	asnParser.d_data = data;
    }

    /**
     * Turns debug output on or off for this PDU.
     * @param flag the flag
     */
    public void setDebug(boolean flag) {
	msg.isDebug = flag;
    }

    /**
     * Sets the SNMPv3 authoritative engine ID.
     * @param id the engine ID
     */
    public void setEngineID(byte[] id) {
	engineID = id;
    }

    /**
     * Sets the enterprise of a v1 trap.
     * @param oid the enterprise
     */
    public void setEnterprise(SnmpOID oid) {
	enterprise = oid;
    }

    /**
     * Sets the error index.
     * @param index the error index
     */
    public void setErrindex(int index) {
	errindex = index;
    }

    /**
     * Sets the error status.
     * @param status the error status
     */
    public void setErrstat(int status) {
	// Stored as a byte, so statuses above 127 wrap, e.g. 200 -> -56.
	errstat = (byte) status;
    }

    /**
     * Sets the max-repetitions of a GETBULK.
     * @param count the max-repetitions
     */
    public void setMaxRepetitions(int count) {
	errindex = count;
    }

    /**
     * Sets the non-repeaters of a GETBULK.
     * @param count the non-repeaters
     */
    public void setNonRepeaters(int count) {
	// Non-repeaters above 127 wrap to negative, as errstat is a byte.
	errstat = (byte) count;
    }

    /**
     * Sets the protocol options.
     * @param options the options
     */
    public void setProtocolOptions(ProtocolOptions options) {
	protocolOptions = options;
    }

    /**
     * Sets the remote host; the protocol options are built again from it.
     * @param host the host name or address
     */
    public void setRemoteHost(String host) {
	remoteHost = host;
	// Cleared so getAddress resolves the new host instead of returning the old address.
	remoteAddress = null;
	protocolOptions = null;
    }

    /**
     * Sets the remote port; the protocol options are built again from it.
     * @param port the port
     */
    public void setRemotePort(int port) {
	remotePort = port;
	protocolOptions = null;
    }

    /**
     * Sets the request id.
     * @param id the request id
     */
    public void setReqid(int id) {
	reqid = id;
    }

    /**
     * Sets the number of retries.
     * @param count the retries
     */
    public void setRetries(int count) {
	retries = count;
    }

    /**
     * Sets the SNMPv3 security model.
     * @param model the model
     */
    public void setSecurityModel(int model) {
	getMsg().setSecurityModel(model);
    }

    /**
     * Sets the specific trap type of a v1 trap.
     * @param type the specific type
     */
    public void setSpecificType(int type) {
	specificType = type;
    }

    /**
     * Sets the timeout.
     * @param ms the timeout in ms
     */
    public void setTimeout(int ms) {
	timeout = ms;
    }

    /**
     * Sets the generic trap type of a v1 trap.
     * @param type the generic type
     */
    public void setTrapType(int type) {
	trapType = type;
    }

    /**
     * Sets the time stamp of a v1 trap.
     * @param ticks the time stamp in hundredths of a second
     */
    public void setUpTime(long ticks) {
	upTime = ticks;
    }

    /**
     * Sets the SNMPv3 user (security) name.
     * @param name the name
     */
    public void setUserName(byte[] name) {
	getMsg().setSecurityName(name);
    }

    /**
     * Sets the value of a variable binding.
     * @param index the index of the binding
     * @param value the value
     */
    public void setVariable(int index, SnmpVar value) {
	// Replaces the value object in the binding at that index.
	getVariableBinding(index).variable = value;
    }

    /**
     * Sets the version of this PDU (0 v1, 1 v2c, 3 v3); other values are ignored.
     * @param version the version
     */
    public void setVersion(int version) {
	if (version == 0 || version == 1 || version == 3)
	    msg.msgVersion = msg.messageVersion = version;
    }

    /**
     * Sets the write community.
     * @param community the write community
     */
    public void setWriteCommunity(String community) {
	msg.writeCommunity = community;
    }
}
