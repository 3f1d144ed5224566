package com.adventnet.snmp.snmp2;

import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Paces the requests of a session: a thread of its own writes the queued packets
 * at least the session's time to wait apart. Like the direct path of the session,
 * it stamps the expiry of each request, adds it to the request list when it waits
 * for an answer and prints the debug output before writing.
 * @see SnmpSession#setTimeToWait(int)
 */
public class PacketSender extends Thread {

    private SnmpTransportProvider transport;

    private Vector requestList;

    private Vector clients;

    private Hashtable snmpClients;

    private TimeoutPolicy policy;

    private SimpleDateFormat dateFormat;

    private Vector queue = new Vector();

    private boolean closed;

    /**
     * Creates the pacer of a session and starts its thread.
     * @param transport the transport of the session
     * @param requestList the list of the session's pending requests
     * @param clients the clients of the session
     * @param snmpClients the clients of the session by id
     * @param policy the timeout policy
     * @param dateFormat the format of the time in debug output, or null for the default
     */
    public PacketSender(SnmpTransportProvider transport, Vector requestList, Vector clients, Hashtable snmpClients, TimeoutPolicy policy, SimpleDateFormat dateFormat) {
	this.transport = transport;
	this.requestList = requestList;
	this.clients = clients;
	this.snmpClients = snmpClients;
	this.policy = policy;
	setSimpleDateFormat(dateFormat);
	// A daemon thread, so the pacer does not keep the JVM alive.
	setDaemon(true);
	start();
    }

    /**
     * Stops the thread; packets not yet written are dropped.
     */
    public synchronized void close() {
	closed = true;
	notifyAll();
    }

    /**
     * Queues a packet.
     * @param packet the packet
     * @param request the record of the request
     * @param waitTime the least time between two writes in milliseconds
     */
    public synchronized void send(SnmpTransportPacket packet, SimplePDU request, int waitTime) {
	queue.addElement(new Object[] {packet, request, new Integer(waitTime)});
	notifyAll();
    }

    /**
     * Sets the format of the time in debug output.
     * @param dateFormat the format, or null for the default
     */
    public void setSimpleDateFormat(SimpleDateFormat dateFormat) {
	this.dateFormat = dateFormat != null ? dateFormat : new SimpleDateFormat("EEE MMM dd HH:mm:ss:SSS z yyyy");
    }

    /**
     * Writes the queued packets, paced, until closed.
     */
    public void run() {
	long last = 0;
	while (true) {
	    Object[] item;
	    synchronized (this) {
		// Waiting in a loop ignores spurious wakeups and interrupts. Only a queued packet or
		// close() ends it.
		while (queue.isEmpty() && !closed) {
		    try {
			wait();
		    } catch (InterruptedException e) {
		    }
		}
		// closed is checked after the wait, so close() drops any packets still queued.
		if (closed)
		    return;
		item = (Object[])queue.remove(0);
	    }
	    // The pause counts from the end of the previous write and uses this packet's own waitTime.
	    // If the last write was at t, the wait is 200 and now is t+50, it sleeps 150 ms. The first
	    // packet does not wait, since last is 0.
	    long pause = last + ((Integer)item[2]).intValue() - System.currentTimeMillis();
	    if (pause > 0) {
		try {
		    // Sleeping outside the lock leaves send() and close() unblocked. A close during the
		    // sleep still lets this packet be written.
		    sleep(pause);
		} catch (InterruptedException e) {
		}
	    }
	    write((SnmpTransportPacket)item[0], (SimplePDU)item[1]);
	    last = System.currentTimeMillis();
	}
    }

    private void write(SnmpTransportPacket packet, SimplePDU p) {
	p.time_sent = System.currentTimeMillis();
	// A broadcast still on the session timeout waits a fixed 120 s. Otherwise the policy scales
	// the timeout by the attempt number, which is original retries minus retries left.
	if (p.broadCast && p.timeout == p.sessionTimeout)
	    p.time_expires = p.time_sent + 120000L;
	else
	    p.time_expires = p.time_sent + policy.calculateTimeout(p.timeout, p.originalRetriesValue - p.retries);
	// The request is listed before the write, so it is already in the list when a response can
	// come back.
	if (p.enqueue)
	    requestList.addElement(p);
	byte[] data = packet.getProtocolData();
	if (SnmpAPI.DEBUG || p.debugEnabled) {
	    StringBuffer s = new StringBuffer(SnmpUtils.getString("Sent Type:")).append(" ")
		.append(SnmpSession.cmdStr[p.command + 96])
		.append(SnmpUtils.getString(p.version == 3 ? "MessageID:" : "RequestID:")).append(" ").append(p.reqid)
		.append(" ").append(SnmpUtils.getString("to")).append(" \"").append(p.protocolOptions.getSessionId()).append("\".\n")
		.append(SnmpUtils.getString("Sent Time:")).append(" ").append(dateFormat.format(new Date())).append("\n")
		.append(SnmpUtils.getString("Length of SNMP DATA:")).append(" ").append(data.length).append("\n")
		.append(SnmpUtils.getString("DATA"));
	    // Hex dump, 20 bytes per line.
	    for (int i = 0; i < data.length; i++)
		s.append(i % 20 == 0 ? '\n' : ' ').append(Character.forDigit((data[i] >> 4) & 0xf, 16)).append(Character.forDigit(data[i] & 0xf, 16));
	    debugPrint(s.toString(), p);
	}
	try {
	    transport.write(packet);
	} catch (Exception e) {
	    // The request stays queued and times out through the API thread.
	    SnmpAPI.debugPrintHigh(SnmpUtils.getString("IO error sending PDU.") + " " + SnmpUtils.getString("Send Error: ") + " " + e.getMessage());
	}
    }

    private void debugPrint(String s, SimplePDU p) {
	// clientId 0 means the request belongs to no particular client.
	SnmpClient client = p.clientId == 0 ? null : (SnmpClient)snmpClients.get(new Integer(p.clientId));
	// Output goes to the owning client for an asynchronous send, then the log manager for a client
	// id, then every session client when there is no id. Otherwise it goes to the API's debug
	// output.
	if (!p.syncSendFlag && client != null) {
	    client.debugPrint(s);
	} else if (p.clientId != 0 && LogManager.getLogClients() != null) {
	    LogManager.logMessage(s, p.clientId);
	} else if (!p.syncSendFlag && p.clientId == 0 && clients.size() > 0) {
	    for (Enumeration e = clients.elements(); e.hasMoreElements();)
		((SnmpClient)e.nextElement()).debugPrint(s);
	} else {
	    SnmpAPI.debugPrintHigh(s);
	}
    }
}
