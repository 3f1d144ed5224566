package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.utils.SnmpUtils;

import java.io.Serializable;

/**
 * <code>SnmpEngineEntry</code> holds what is known of one SNMP engine: its
 * engine ID, boots and time, and the local time at which boots and time were
 * learned. The entry is identified by the remote host and port of the engine,
 * or by a session id when the transport has no port.
 */
public class SnmpEngineEntry implements Serializable {

    String host;
    /**
     * -1 marks an entry made from a session id. discoverSnmpEngineID then sends through the
     * session's own options instead of a new host and port.
     */
    int port = -1;
    byte[] engineID;
    int engineBoots;
    int engineTime;
    long localTime;

    /**
     * Creates an entry for the engine at the given host and port.
     * @param host the remote host
     * @param port the remote port
     */
    public SnmpEngineEntry(String host, int port) {
	this.host = host;
	this.port = port;
    }

    /**
     * Creates an entry for the engine reached through the given session id.
     * @param sessionId the session id of the transport
     */
    public SnmpEngineEntry(String sessionId) {
	this.host = sessionId;
    }

    /**
     * Discovers the engine ID, boots and time of the remote engine with a
     * noAuthNoPriv, reportable request of the user "initial" and an empty
     * engine ID. The entry is added to the engine table of the session's API
     * (and to the database when the v3 database flag is set).
     * @param session the session used to send the request
     * @throws SnmpException when no report arrives
     * @throws java.sql.SQLException when the entry cannot be written to the database
     */
    public void discoverSnmpEngineID(SnmpSession session) throws SnmpException, java.sql.SQLException {
	SnmpEngineTable table = session.getSnmpAPI().getSnmpEngine();
	// The entry is in the table, with no engine ID yet, while the request runs; both failure paths
	// below remove it again.
	table.addEntry(this);
	SnmpPDU pdu = new SnmpPDU();
	pdu.setVersion(3);
	// 0xA0 is the GET request type, SnmpAPI.GET_REQ_MSG.
	pdu.setCommand((byte)0xA0);
	pdu.setUserName("initial".getBytes());
	pdu.setEngineID(new byte[0]);
	pdu.setProtocolOptions(port == -1 ? session.getProtocolOptions() : new UDPProtocolOptions(host, port));
	SnmpPDU resp = null;
	try {
	    resp = session.syncSend(pdu);
	} catch (SnmpException e) {
	    table.removeEntry(host, port);
	    throw new SnmpException(SnmpUtils.getString("Discovery Failed") + " : " + e.getMessage());
	}
	// A missing answer or an answer with an empty engine ID counts as a timeout.
	byte[] id = resp == null ? null : resp.getMsg().getSecurity().getEngineID();
	if(id == null || id.length == 0) {
	    table.removeEntry(host, port);
	    throw new SnmpException(SnmpUtils.getString("Discovery Failed") + " : " + SnmpUtils.getString("Request timed out"));
	}
	// This cast assumes the reply's security entry is a USMUserEntry; any other kind throws a
	// ClassCastException.
	USMUserEntry report = (USMUserEntry)resp.getMsg().getSecurity();
	engineID = id;
	engineBoots = report.getEngineBoots();
	engineTime = report.getEngineTime();
	// The local time is recorded so that getEngineTime can age the learned engineTime.
	localTime = System.currentTimeMillis();
	// The entry is added again now that it holds the learned values.
	table.addEntry(this);
	table.writeToDatabase(this);
    }

    /**
     * Gets the engine boots.
     * @return snmpEngineBoots of the engine
     */
    public int getEngineBoots() {
	return engineBoots;
    }

    /**
     * Gets the engine ID.
     * @return snmpEngineID of the engine, or null if not known
     */
    public byte[] getEngineID() {
	return engineID;
    }

    /**
     * Gets the present estimate of the engine time: the learned time plus the
     * seconds passed since it was learned.
     * @return the estimated snmpEngineTime
     */
    public int getEngineTime() {
	// A localTime of 0 means the time was never learned, so the stored value is returned unaged.
	if(localTime == 0)
	    return engineTime;
	// Whole seconds are added, truncated. For example, engineTime 500 learned 2500 ms ago gives
	// 502.
	return engineTime + (int)((System.currentTimeMillis() - localTime) / 1000);
    }

    /**
     * Gets the local time (milliseconds) at which boots and time were learned.
     * @return the local time
     */
    public long getLocalTime() {
	return localTime;
    }

    /**
     * Sets the engine boots.
     * @param engineBoots snmpEngineBoots
     */
    public void setEngineBoots(int engineBoots) {
	this.engineBoots = engineBoots;
    }

    /**
     * Sets the engine ID.
     * @param engineID snmpEngineID
     */
    public void setEngineID(byte[] engineID) {
	this.engineID = engineID;
    }

    /**
     * Sets the engine time as learned at the local time.
     * @param engineTime snmpEngineTime
     */
    public void setEngineTime(int engineTime) {
	// localTime is not changed here. Unless setLocalTime is called too, getEngineTime adds the age
	// since the old local time.
	this.engineTime = engineTime;
    }

    /**
     * Sets the local time (milliseconds) at which boots and time were learned.
     * @param localTime the local time
     */
    public void setLocalTime(long localTime) {
	this.localTime = localTime;
    }
}
