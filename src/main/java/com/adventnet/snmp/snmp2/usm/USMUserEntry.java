package com.adventnet.snmp.snmp2.usm;

import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SecurityModelEntry;
import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.ASN1Parser;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.utils.SnmpUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * <code>USMUserEntry</code> is a row of the USM user table (a user at an
 * authoritative engine, with its protocols, passwords and localized keys) and
 * the User-based Security Model entry of a message (RFC 3414): it encodes,
 * decodes, encrypts, decrypts, signs and verifies the security parameters of
 * SNMPv3 messages.
 */
public class USMUserEntry implements SecurityModelEntry, Serializable {

    /** usmStatsUnknownEngineIDs.0 */
    public static SnmpOID UKN_ENGINEID_OID = new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0");

    /** usmStatsUnknownUserNames.0 */
    public static SnmpOID UKN_USERNAMES_OID = new SnmpOID(".1.3.6.1.6.3.15.1.1.3.0");

    /** usmStatsUnsupportedSecLevels.0 */
    public static SnmpOID UNSUPP_SEC_LEVEL_OID = new SnmpOID(".1.3.6.1.6.3.15.1.1.1.0");

    // The usmStats report OIDs, by the error number of a received message (1 to 6).
    private static final String USM_STATS = ".1.3.6.1.6.3.15.1.1.";

    // The local engine counts its time from the start of the program, in boot 1.
    private static final long START_TIME = System.currentTimeMillis();

    /** Localized authentication key. */
    public byte[] authKey;

    /** Authentication password. */
    public byte[] authPassword;

    /** Authentication protocol: 20 none, 21 MD5, 22 SHA. */
    public int authProtocol = 20;

    /** Whether adding or modifying this entry also writes it to the database. */
    public boolean enableAdd;

    /** Localized privacy key (16 bytes). */
    public byte[] privKey;

    /** Privacy password. */
    public byte[] privPassword;

    /** Privacy protocol: 49 AES-128, 50 DES, 51 none. */
    public int privProtocol = 51;

    byte[] userName;
    byte[] engineID;
    byte securityLevel;
    /**
     * Boots and time of the authoritative engine, with the local clock reading at which they were
     * learned. getTime adds the seconds passed since then.
     */
    int engineBoots;
    int engineTime;
    long localTime;
    SnmpEngineEntry engineEntry;

    // Per message: the security level forced for a message (-1: the user's level),
    // the privacy salt, the received digest, the offset of the digest in the
    // message, and the USM error found while decoding (0 none, 1-6 as usmStats).
    int msgLevel = -1;
    /**
     * Empty rather than null, so an entry that has decoded nothing still encodes and compares.
     */
    byte[] salt = new byte[0];
    byte[] digest = new byte[0];
    int digestOffset;
    int error;
    // The request-id of a received PDU: the message decoding keeps the msgID in its
    // place, but the response to an inform must carry it.
    int requestID;

    /**
     * Creates an empty entry, as a message's security model entry.
     */
    public USMUserEntry() {
    }

    /**
     * Creates the entry of a user at an authoritative engine.
     * @param userName the user name
     * @param engineID the authoritative engine ID
     */
    public USMUserEntry(byte[] userName, byte[] engineID) {
	this.userName = userName;
	this.engineID = engineID;
    }

    /** Gets the authentication password. @return the password, or null */
    public byte[] getAuthPassword() {
	return authPassword;
    }

    /** Gets the authentication protocol. @return 20, 21 or 22 */
    public int getAuthProtocol() {
	return authProtocol;
    }

    /** Gets the engine boots stored in this entry. @return snmpEngineBoots */
    public int getEngineBoots() {
	return engineBoots;
    }

    /** Gets the engine entry this user is joined to. @return the engine entry, or null */
    public SnmpEngineEntry getEngineEntry() {
	return engineEntry;
    }

    /** Gets the engine time stored in this entry. @return snmpEngineTime */
    public int getEngineTime() {
	return engineTime;
    }

    /**
     * Gets the table key of a user at an engine.
     * @param userName the user name
     * @param engineID the authoritative engine ID
     * @return the key
     */
    public static Object getKey(byte[] userName, byte[] engineID) {
	// A user name at two engines gives two keys, so each engine has its own row.
	return com.adventnet.snmp.snmp2.SnmpEngineTable.toHex(engineID) + "##" + new String(userName);
    }

    /** Gets the local time at which boots and time were stored. @return milliseconds */
    public long getLocalTime() {
	return localTime;
    }

    /** Gets the privacy password. @return the password, or null */
    public byte[] getPrivPassword() {
	return privPassword;
    }

    /** Gets the privacy protocol. @return 49, 50 or 51 */
    public int getPrivProtocol() {
	return privProtocol;
    }

    /** Gets the security level. @return 0, 1 or 3 */
    public int getSecurityLevel() {
	return securityLevel;
    }

    /** Sets the localized authentication key. @param authKey the key */
    public void setAuthKey(byte[] authKey) {
	this.authKey = authKey;
    }

    /** Sets the authentication password. @param authPassword the password */
    public void setAuthPassword(byte[] authPassword) {
	this.authPassword = authPassword;
    }

    /** Sets the authentication protocol. @param authProtocol 20, 21 or 22 */
    public void setAuthProtocol(int authProtocol) {
	this.authProtocol = authProtocol;
    }

    /** Sets the engine boots. @param engineBoots snmpEngineBoots */
    public void setEngineBoots(int engineBoots) {
	this.engineBoots = engineBoots;
    }

    /** Joins this user to the entry of its engine. @param engineEntry the engine entry */
    public void setEngineEntry(SnmpEngineEntry engineEntry) {
	this.engineEntry = engineEntry;
    }

    /** Sets the engine time. @param engineTime snmpEngineTime */
    public void setEngineTime(int engineTime) {
	this.engineTime = engineTime;
    }

    /** Sets the local time at which boots and time were learned. @param localTime milliseconds */
    public void setLocalTime(long localTime) {
	this.localTime = localTime;
    }

    /** Sets the localized privacy key. @param privKey the 16 byte key */
    public void setPrivKey(byte[] privKey) {
	this.privKey = privKey;
    }

    /** Sets the privacy password. @param privPassword the password */
    public void setPrivPassword(byte[] privPassword) {
	this.privPassword = privPassword;
    }

    /** Sets the privacy protocol. @param privProtocol 49, 50 or 51 */
    public void setPrivProtocol(int privProtocol) {
	this.privProtocol = privProtocol;
    }

    /** Sets the security level. @param securityLevel 0, 1 or 3 */
    public void setSecurityLevel(byte securityLevel) {
	this.securityLevel = securityLevel;
    }

    /**
     * Sets the engine time, learned now.
     * @param engineTime snmpEngineTime
     */
    public void setSnmpEngineTime(int engineTime) {
	this.engineTime = engineTime;
	// The clock reading lets getTime move engineTime on by the seconds passed since now.
	this.localTime = System.currentTimeMillis();
    }

    /**
     * Learns the boots and time of the authoritative engine with an
     * authenticated request at the session's security level for time
     * synchronization, answered by a usmStatsNotInTimeWindows report.
     * @param session the session used to send the request
     * @param protocolOptions the address of the engine
     * @throws SnmpException with "Time Synchronization" and the cause in its text
     */
    public void timeSynchronize(SnmpSession session, ProtocolOptions protocolOptions) throws SnmpException {
	SnmpPDU pdu = new SnmpPDU();
	pdu.setVersion(3);
	pdu.setCommand((byte)0xA0);
	pdu.setProtocolOptions(protocolOptions);
	pdu.setUserName(userName);
	pdu.setEngineID(engineID);
	pdu.addNull(new SnmpOID(USM_STATS + "2.0"));
	// A fresh entry, so that msgLevel lowers the level of this message only and the stored user is
	// left as it is.
	USMUserEntry security = new USMUserEntry(userName, engineID);
	security.msgLevel = session.getSecLevelForTimeSync();
	pdu.getMsg().setSecurity(security, 3);
	SnmpPDU resp = session.syncSend(pdu);
	String cause = SnmpUtils.getString("Request timed out.");
	if(resp != null) {
	    // The failure is told apart by the end of the report's first OID. Any other OID is taken
	    // as the answer that carries the engine's boots and time.
	    String oid = resp.getObjectID(0).toString();
	    if(resp.getMsg().isAuthenticationFailed() || oid.endsWith("1.1.5.0"))
		cause = SnmpUtils.getString("The authProtocol or the authPassword is wrong");
	    else if(oid.endsWith("1.1.6.0"))
		cause = SnmpUtils.getString("Problem in decryption");
	    else if(oid.endsWith("1.1.4.0"))
		cause = SnmpUtils.getString("The EngineID is Wrong");
	    else if(oid.endsWith("1.1.3.0"))
		cause = SnmpUtils.getString("The UserName is wrong.");
	    else if(oid.endsWith("1.1.1.0"))
		cause = SnmpUtils.getString("UnSupported Security Level.");
	    else {
		// Boots and time come from the decoded security parameters of the answer, not from its
		// varbinds.
		USMUserEntry answer = (USMUserEntry)resp.getMsg().getSecurity();
		setTime(answer.engineBoots, answer.engineTime);
		return;
	    }
	}
	throw new SnmpException(SnmpUtils.getString("Time Synchronization failed") + " : " + cause);
    }

    // Stores boots and time learned now, in the engine entry as well.
    private void setTime(int boots, int time) {
	engineBoots = boots;
	setSnmpEngineTime(time);
	// The engine entry is updated too, because getTime reads it in preference to this entry.
	if(engineEntry != null) {
	    engineEntry.setEngineBoots(boots);
	    engineEntry.setEngineTime(time);
	    engineEntry.setLocalTime(localTime);
	}
    }

    // Gets the boots and present time of the engine of this user.
    private int[] getTime() {
	// When an engine entry is joined, its time is returned as stored, with no seconds added.
	if(engineEntry != null)
	    return new int[] {engineEntry.getEngineBoots(), engineEntry.getEngineTime()};
	// A localTime of 0 means the time was set without a clock reading, so nothing is added.
	if(localTime == 0)
	    return new int[] {engineBoots, engineTime};
	// Example: a time of 500 learned 30.4 s ago gives 530; part seconds are dropped.
	return new int[] {engineBoots, engineTime + (int)((System.currentTimeMillis() - localTime) / 1000)};
    }

    private static boolean isLocal(SnmpAPI api, byte[] id) {
	// An empty ID never counts as local, even when the API's own ID is empty.
	return id.length > 0 && Arrays.equals(id, api.getSnmpEngineID());
    }

    private static USMUserTable getTable(Snmp3Message msg, SnmpSession session) {
	// Without a session, the table comes from the message's own security provider.
	return (session != null ? session.getSnmpAPI().getSecurityProvider() : msg.getSecurityProvider()).getTable(3);
    }

    /**
     * Prepares an outgoing message: finds the user and authoritative engine
     * (from the PDU, this entry or the engine table), and sets the security
     * level, keys, boots and time of the message. A user not in the table is
     * sent at noAuthNoPriv.
     * @param msg the message to send
     * @param session the sending session
     * @throws SnmpException if the keys of the user are missing
     */
    public void authenticateMessageToSend(Snmp3Message msg, SnmpSession session) throws SnmpException {
	SnmpPDU pdu = msg.pdu;
	SnmpAPI api = session.getSnmpAPI();
	// For a response, the request-id saved when the inform was decoded replaces the one in the
	// PDU.
	if(pdu.getCommand() == -94 && requestID != 0)
	    pdu.setReqid(requestID);
	// This entry's user name takes priority over the PDU's.
	byte[] name = userName != null ? userName : pdu.getUserName();
	byte[] id = pdu.getEngineID();
	if(id == null || id.length == 0)
	    id = engineID;
	// The sender of a trap is its authoritative engine.
	if((id == null || id.length == 0) && pdu.getCommand() == -89)
	    id = api.getSnmpEngineID();
	// The user "initial" gets no engine table lookup; its message goes with an empty engine ID.
	if((id == null || id.length == 0) && !"initial".equals(new String(name))) {
	    ProtocolOptions options = pdu.getProtocolOptions() != null ? pdu.getProtocolOptions() : session.getProtocolOptions();
	    // UDP peers are looked up by host and port; other transports by session id, with port -1.
	    SnmpEngineEntry engine = options instanceof UDPProtocolOptions
		? api.getSnmpEngine().getEntry(((UDPProtocolOptions)options).getRemoteHost(), ((UDPProtocolOptions)options).getRemotePort())
		: api.getSnmpEngine().getEntry(options.getSessionId(), -1);
	    if(engine != null)
		id = engine.getEngineID();
	}
	if(id == null)
	    id = new byte[0];
	USMUserEntry user = getTable(msg, session).getEntry(name, id);
	// Without a table row, this entry's own settings are used. An empty entry has level 0, so the
	// message goes at noAuthNoPriv.
	if(user == null)
	    user = this;
	// A new entry for each message, so the level, time, salt and digest offset set for it never
	// touch the table's user.
	USMUserEntry m = new USMUserEntry(name, id);
	// msgLevel can only lower the level. User level 3 with msgLevel 1 sends at 1; user level 1
	// with msgLevel 3 stays at 1.
	m.securityLevel = msgLevel >= 0 && msgLevel < user.securityLevel ? (byte)msgLevel : user.securityLevel;
	m.authProtocol = user.authProtocol;
	m.authKey = user.authKey;
	m.privProtocol = user.privProtocol;
	m.privKey = user.privKey;
	// When the local engine is authoritative it is always in boot 1, and its time is the seconds
	// since START_TIME.
	int[] time = isLocal(api, id) ? new int[] {1, (int)((System.currentTimeMillis() - START_TIME) / 1000)} : user.getTime();
	m.engineBoots = time[0];
	m.engineTime = time[1];
	// && binds tighter than ||: any level above 0 needs the auth key, and level 3 also needs the
	// privacy key.
	if(m.securityLevel != 0 && m.authKey == null || m.securityLevel == 3 && m.privKey == null)
	    throw new SnmpException(SnmpUtils.getString("The keys of the user are not set."));
	// Levels 0, 1 and 3 are the flag bits themselves: 1 means authentication, and 3 adds the
	// privacy bit that decoding tests with & 2.
	msg.setMsgFlags(m.securityLevel);
	msg.setSecurity(m, 3);
    }

    /**
     * Checks a received message: engine ID, user, security level, digest,
     * privacy and time window (RFC 3414 3.2). A non-authoritative receiver
     * takes newer boots and time of the sender. An authoritative receiver
     * answers a reportable message that fails with a report.
     * @param msg the received message, decoded by this entry
     * @param session the receiving session
     * @return 0 if the message is authentic, 1 if a report was sent for it, -1 if it failed
     */
    public int authenticateReceivedMessage(Snmp3Message msg, SnmpSession session) {
	SnmpAPI api = session.getSnmpAPI();
	byte command = msg.pdu.getCommand();
	// For these four commands the sender is the authoritative engine. For every other command this
	// engine is, so the message must name the local engine ID.
	boolean authoritative = command != -94 && command != -88 && command != -89 && command != -92;
	// Error 4 is the one reported under UKN_ENGINEID_OID.
	if(authoritative && !isLocal(api, engineID))
	    error = 4;
	USMUserEntry user = getTable(msg, session).getEntry(userName, engineID);
	int level = msg.getMsgFlags() & 3;
	// Reports to the discovery probe come for the user "initial".
	if(error == 0 && user == null && (command != -88 || level != 0))
	    error = 3;
	// user is not null here: a null user with a level above 0 has already set error 3.
	if(error == 0 && level != 0) {
	    if(level > user.securityLevel)
		error = 1;
	    else if(!USMUtils.checkDigest(user.authProtocol, user.authKey, (byte[])msg.getASNParser().d_data.clone(), digestOffset, digest))
		error = 5;
	}
	if(error == 0 && level != 0) {
	    int[] local = user.getTime();
	    if(authoritative) {
		int now = (int)((System.currentTimeMillis() - START_TIME) / 1000);
		// The local engine always runs in boot 1. A time more than 150 s from its own is outside
		// the window: a local time of 1000 accepts 850 to 1150.
		if(engineBoots != 1 || Math.abs(engineTime - now) > 150)
		    error = 2;
	    } else if(command == -88 || engineBoots > local[0] || engineBoots == local[0] && engineTime > local[1]) {
		// An authenticated report (notInTimeWindows) carries the present boots and time.
		user.setTime(engineBoots, engineTime);
	    }
	}
	if(error == 0)
	    return 0;
	// Only an authoritative receiver reports, and only when the sender set the reportable flag.
	if(authoritative && (msg.getMsgFlags() & Snmp3Message.REPORT_FLAG) != 0)
	    sendReport(msg, session, error == 2 ? user : null);
	// An authoritative receiver returns 1 even when no report was sent.
	return authoritative ? 1 : -1;
    }

    // Sends the usmStats report of the error to the sender of an authoritative
    // message; it is authenticated with the user's keys for notInTimeWindows.
    private void sendReport(Snmp3Message msg, SnmpSession session, USMUserEntry user) {
	try {
	    SnmpPDU report = new SnmpPDU();
	    report.setVersion(3);
	    report.setCommand((byte)0xA8);
	    report.setProtocolOptions(msg.pdu.getProtocolOptions());
	    // The failed message's request-id and msgID are carried back, so the sender can match the
	    // report to its request.
	    report.setReqid(requestID);
	    report.setUserName(userName);
	    byte[] local = session.getSnmpAPI().getSnmpEngineID();
	    // The local engine is authoritative for the report, so its ID is both engine and context.
	    report.setEngineID(local);
	    report.setContextID(local);
	    report.addNull(new SnmpOID(USM_STATS + error + ".0"));
	    report.getMsg().setMsgID(msg.getMsgID());
	    USMUserEntry security = new USMUserEntry(userName, local);
	    // Level 1 only for the time window report; every other report goes at level 0.
	    security.msgLevel = user == null ? 0 : 1;
	    report.getMsg().setSecurity(security, 3);
	    session.send(report);
	} catch (SnmpException e) {
	    SnmpAPI.logErrorMessage(SnmpUtils.getString("Unable to send the report") + " : " + e.getMessage());
	}
    }

    /**
     * Copies this entry for another message.
     * @return the copy
     */
    public SecurityModelEntry copy() {
	// Salt, digest, digest offset, error and request ID are not copied; the copy starts them fresh
	// for its own message.
	USMUserEntry entry = new USMUserEntry(userName, engineID);
	entry.authProtocol = authProtocol;
	entry.authKey = authKey;
	entry.authPassword = authPassword;
	entry.privProtocol = privProtocol;
	entry.privKey = privKey;
	entry.privPassword = privPassword;
	entry.securityLevel = securityLevel;
	entry.engineBoots = engineBoots;
	entry.engineTime = engineTime;
	entry.localTime = localTime;
	entry.engineEntry = engineEntry;
	entry.msgLevel = msgLevel;
	return entry;
    }

    /**
     * Decodes the msgSecurityParameters of a received message and, for a
     * message with privacy, decrypts the ScopedPDU with the user's key so that
     * the parser goes on with the plain text. USM errors are kept for
     * {@link #authenticateReceivedMessage}.
     * @param msg the received message
     * @param session the receiving session, or null
     * @param parser the parser, at the msgSecurityParameters
     * @throws SnmpException if the parameters cannot be parsed
     */
    public void decodeMsgSecurityParams(Snmp3Message msg, SnmpSession session, ASN1Parser parser) throws SnmpException {
	if(!parser.isOctetString())
	    throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding msgSecurityParameters"));
	byte[] params = parser.decodeOctetString();
	// The content of the octet string ends at the parser's offset, so this is where params starts
	// in the message.
	int start = parser.getOffset() - params.length;
	try {
	    int[] pos = {0};
	    int[] len = new int[1];
	    // The fields are read in the order of the msgSecurityParameters SEQUENCE; changing the
	    // order breaks decoding.
	    checkTag(params, pos, 0x30, len);
	    engineID = getOctets(params, pos);
	    engineBoots = getInt(params, pos);
	    engineTime = getInt(params, pos);
	    userName = getOctets(params, pos);
	    digest = getOctets(params, pos);
	    // This is the digest's position in the whole message. Example: params at 40 with a 12 byte
	    // digest ending at 60 of params gives 88.
	    digestOffset = start + pos[0] - digest.length;
	    salt = getOctets(params, pos);
	} catch (RuntimeException e) {
	    throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding msgSecurityParameters"));
	}
	// Without the privacy flag, the plain ScopedPDU follows in the parser.
	if((msg.getMsgFlags() & 2) == 0) {
	    requestID = getRequestID(parser.d_data, parser.getOffset());
	    return;
	}
	USMUserEntry user = getTable(msg, session).getEntry(userName, engineID);
	if(!parser.isOctetString())
	    throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding encryptedPDU"));
	byte[] encrypted = parser.decodeOctetString();
	byte[] plain = null;
	if(user != null && user.privKey != null) {
	    // The AES IV uses the boots and time of these parameters, so they are set before
	    // decrypting.
	    USMSecurity.setEngineValues(engineBoots, engineTime);
	    plain = USMUtils.decrypt(encrypted, 0, user.privKey, user.privProtocol, salt, 0, encrypted.length);
	}
	// A failed decryption, or plain text without a leading SEQUENCE tag, is error 3 when the user
	// is unknown, else 6. An error found earlier is kept.
	if(plain == null || plain.length == 0 || plain[0] != 0x30) {
	    // The report is built from the header alone: an empty ScopedPDU follows.
	    if(error == 0)
		error = user == null ? 3 : 6;
	    plain = new byte[] {0x30, 6, 4, 0, 4, 0, (byte)0xA8, 0};
	}
	// Kept so that a response or report to this message can carry the request-id.
	requestID = getRequestID(plain, 0);
	parser.setRemaining(plain);
    }

    // Reads the request-id of the PDU in a ScopedPDU; 0 if it cannot be read.
    private static int getRequestID(byte[] data, int offset) {
	try {
	    int[] pos = {offset};
	    int[] len = new int[1];
	    checkTag(data, pos, 0x30, len);
	    getOctets(data, pos);
	    getOctets(data, pos);
	    // The PDU's tag is taken as it stands; only its length is skipped to reach the request-id.
	    checkTag(data, pos, data[pos[0]] & 0xff, len);
	    return getInt(data, pos);
	} catch (RuntimeException e) {
	    return 0;
	}
    }

    /**
     * Encodes the msgSecurityParameters of an outgoing message, after the
     * ScopedPDU was encoded; with privacy the ScopedPDU is encrypted first.
     * The digest is left as 12 zero bytes for {@link #processEncodedMsg}.
     * @param msg the message
     * @param api the API of the sending session
     * @param parser the parser holding the encoded ScopedPDU
     * @return false if the ScopedPDU cannot be encrypted
     */
    public boolean encodeMsgSecurityParams(Snmp3Message msg, SnmpAPI api, ASN1Parser parser) {
	// Reset for each message; without privacy the salt goes as an empty octet string.
	salt = new byte[0];
	if(securityLevel == 3) {
	    salt = USMUtils.genSalt();
	    byte[] plain = parser.takeEncoded();
	    // The 8 spare bytes leave room for DES padding, which is written in place.
	    byte[] buffer = new byte[plain.length + 8];
	    System.arraycopy(plain, 0, buffer, 0, plain.length);
	    USMSecurity.setEngineValues(engineBoots, engineTime);
	    int length;
	    try {
		length = USMUtils.encrypt(buffer, 0, privKey, privProtocol, salt, 0, plain.length);
	    } catch (SnmpException e) {
		length = -1;
	    }
	    if(length < 0) {
		SnmpAPI.logErrorMessage(SnmpUtils.getString("Encryption failed"));
		return false;
	    }
	    // Only the bytes written go out: the padded length for DES, the plain length for AES.
	    parser.encodeOctets(buffer, length);
	}
	// The length of the encoded ScopedPDU, or of its encrypted octet string, which follows the
	// parameters in the message.
	int scopedLength = parser.dataLength;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	putOctets(out, engineID);
	putInt(out, engineBoots);
	putInt(out, engineTime);
	putOctets(out, userName);
	// Authenticated messages reserve 12 zero bytes for the HMAC-96 written by processEncodedMsg;
	// level 0 sends an empty digest.
	putOctets(out, new byte[securityLevel == 0 ? 0 : 12]);
	int afterDigest = out.size();
	putOctets(out, salt);
	byte[] params = wrap(0x30, out.toByteArray());
	// The outer SEQUENCE header shifts every position inside params by its size.
	afterDigest += params.length - out.size();
	// Distance of the digest from the end of the message.
	digestOffset = scopedLength + params.length - afterDigest + 12;
	parser.encodeOctets(params, params.length);
	return true;
    }

    /**
     * Gets the authoritative engine ID.
     * @return the engine ID
     */
    public byte[] getEngineID() {
	return engineID;
    }

    /**
     * Gets the user name.
     * @return the user name
     */
    public byte[] getSecurityName() {
	return userName;
    }

    /**
     * Writes the HMAC-96 digest of the whole encoded message into its
     * msgAuthenticationParameters.
     * @param msg the message
     * @param parser the parser holding the whole encoded message
     */
    public void processEncodedMsg(Snmp3Message msg, ASN1Parser parser) {
	// Because digestOffset counts from the end, it stays correct whatever header is later encoded
	// in front of the parameters.
	USMUtils.signPdu(authProtocol, authKey, parser.d_data, parser.d_data.length - digestOffset);
    }

    /**
     * Sets the user name.
     * @param name the user name
     */
    public void setSecurityName(byte[] name) {
	userName = name;
    }

    // BER of the msgSecurityParameters (RFC 3414 2.4).

    private static void putLength(ByteArrayOutputStream out, int length) {
	// Long form above 127: 0x81 and one byte up to 255, 0x82 and two bytes above that. Example:
	// 300 gives 82 01 2C.
	if(length > 255) {
	    out.write(0x82);
	    out.write(length >> 8);
	} else if(length > 127) {
	    out.write(0x81);
	}
	out.write(length);
    }

    private static byte[] wrap(int tag, byte[] value) {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	out.write(tag);
	putLength(out, value.length);
	out.write(value, 0, value.length);
	return out.toByteArray();
    }

    private static void putOctets(ByteArrayOutputStream out, byte[] value) {
	byte[] b = wrap(4, value == null ? new byte[0] : value);
	out.write(b, 0, b.length);
    }

    private static void putInt(ByteArrayOutputStream out, int value) {
	// BigInteger gives the shortest two's complement bytes: 128 encodes as 00 80, and -1 as FF.
	byte[] b = wrap(2, java.math.BigInteger.valueOf(value).toByteArray());
	out.write(b, 0, b.length);
    }

    private static void checkTag(byte[] data, int[] pos, int tag, int[] length) {
	if((data[pos[0]++] & 0xff) != tag)
	    throw new IllegalArgumentException();
	int l = data[pos[0]++] & 0xff;
	// In long form, the low 7 bits count the length bytes that follow.
	if(l > 127) {
	    int n = l & 0x7f;
	    l = 0;
	    for(int i = 0; i < n; i++)
		l = (l << 8) | (data[pos[0]++] & 0xff);
	}
	length[0] = l;
    }

    private static byte[] getOctets(byte[] data, int[] pos) {
	int[] length = new int[1];
	checkTag(data, pos, 4, length);
	byte[] value = new byte[length[0]];
	// A length past the end of data throws, and callers catch it as a RuntimeException.
	System.arraycopy(data, pos[0], value, 0, length[0]);
	pos[0] += length[0];
	return value;
    }

    private static int getInt(byte[] data, int[] pos) {
	int[] length = new int[1];
	checkTag(data, pos, 2, length);
	int value = 0;
	for(int i = 0; i < length[0]; i++)
	    value = (value << 8) | (data[pos[0]++] & 0xff);
	return value;
    }
}
