package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SASProtocolOptions;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.usm.USMUtils;
import com.adventnet.utils.SnmpUtils;
import java.util.Vector;

/**
 * The asynchronous form of <code>SnmpServer.create_v3_tables</code>: discovers
 * the agent's engine and synchronizes the user's time on a thread of its own,
 * then reports the result to the server's V3HandShakeResultListeners and
 * removes itself from the session. Failures are reported, never thrown.
 */
public class AsyncV3HandShake implements SnmpClient, Runnable {

    // Phrases of a failed time synchronization and the error codes they give, as in create_v3_tables.
    private static final String[] SYNC_CAUSES = {"The authProtocol or the authPassword is wrong",
	"Problem in decryption", "The EngineID is Wrong", "The UserName is wrong.", "UnSupported Security Level"};
    /**
     * Parallel to SYNC_CAUSES: a code belongs to the phrase at the same index, and the first
     * phrase found wins.
     */
    private static final int[] SYNC_CODES = {48, 49, 47, 46, 44};
    // Phrases of a failed user check after the synchronization (the tables are still made).
    private static final String[] CHECK_CAUSES = {"The PrivPassword may be wrong.", "The EngineID is Wrong",
	"The User does not exist", "Unsupported Security Level"};
    /**
     * Parallel to CHECK_CAUSES, searched in the same way.
     */
    private static final int[] CHECK_CODES = {53, 47, 46, 44};

    private SnmpServer server;
    private String targetHost;
    private int targetPort;
    private ProtocolOptions options;
    private String principal;
    private String authPassword;
    private int authProtocol;
    private String privPassword;
    private int privProtocol;
    private byte[] engineID;

    /**
     * Creates the handshake for a server, whose session, validateUser setting
     * and listeners it uses.
     * @param server the server that asks for the handshake
     */
    public AsyncV3HandShake(SnmpServer server) {
	this.server = server;
    }

    /**
     * Starts the discovery and time synchronization and returns at once.
     */
    public void performDiscoveryTimeSync() {
	Thread t = new Thread(this, "AsyncV3HandShake");
	// A daemon thread, so a pending handshake does not keep the JVM alive; the result comes only
	// through the listeners.
	t.setDaemon(true);
	t.start();
    }

    /**
     * Runs the handshake, reports its result and leaves the session.
     */
    public void run() {
	// Success leaves status 1 and code -1 (no error).
	int status = 1, code = -1;
	SnmpSession session = server.session;
	try {
	    ProtocolOptions opts = options;
	    // Without options set, the address is built from host and port: SAS when the session has
	    // an SAS client, else UDP.
	    if(opts == null) {
		opts = session.getSASClient() != null ? new SASProtocolOptions(targetHost, targetPort)
			: new UDPProtocolOptions(targetHost, targetPort);
	    }
	    // Only 49 and 50 are passed on; any other value uses the call without a privacy protocol.
	    if(privProtocol != SnmpServer.CFB_AES_128 && privProtocol != SnmpServer.CBC_DES) {
		USMUtils.init_v3_parameters(principal, engineID, authProtocol, authPassword, privPassword,
			opts, session, server.validateUser);
	    } else {
		USMUtils.init_v3_parameters(principal, engineID, authProtocol, authPassword, privPassword,
			opts, session, server.validateUser, privProtocol);
	    }
	} catch(Exception ex) {
	    // valueOf turns a null message into "null", so the searches below cannot throw.
	    String msg = String.valueOf(ex.getMessage());
	    // Sync and table failures give status -2, with the matched SYNC code or 52.
	    if(msg.indexOf(SnmpUtils.getString("Time Synchronization")) != -1 ||
	       msg.indexOf(SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable")) != -1) {
		status = -2;
		code = find(msg, SYNC_CAUSES, SYNC_CODES, 52);
	    } else {
		// An unmatched message is a failed discovery (51, status -1); a matched check phrase keeps
		// status 1, since the tables are still made, and only records its code.
		code = find(msg, CHECK_CAUSES, CHECK_CODES, 51);
		status = code == 51 ? -1 : 1;
	    }
	}
	String error = ErrorMessages.getErrorString(code);
	// The server's fields are set before any listener runs, so a listener reading them sees this
	// result.
	server.errorCode = code;
	server.error = error;
	if(status < 0) {
	    // exceptionCode is reset only when the status is negative.
	    server.exceptionCode = 0;
	}
	// The handshake leaves the session before any listener is called.
	session.removeSnmpClient(this);
	// Iterates a copy, so a listener may add or remove listeners during its call.
	Vector listeners = (Vector)server.discoveryTimeSyncListener.clone();
	for(int i = 0; i < listeners.size(); i++) {
	    ((V3HandShakeResultListener)listeners.elementAt(i)).v3HandShakeResult(server, status, code, error);
	}
    }

    /**
     * Returns the code of the first cause whose localized text appears in msg, or other.
     */
    private static int find(String msg, String[] causes, int[] codes, int other) {
	for(int i = 0; i < causes.length; i++) {
	    if(msg.indexOf(SnmpUtils.getString(causes[i])) != -1) {
		return codes[i];
	    }
	}
	return other;
    }

    /** @param authPassword the user's authentication password */
    public void setAuthPassword(String authPassword) {
	this.authPassword = authPassword;
    }

    /** @param authProtocol 20 (none), 21 (MD5) or 22 (SHA) */
    public void setAuthProtocol(int authProtocol) {
	this.authProtocol = authProtocol;
    }

    /** @param engineID the agent's engine ID; empty to discover it */
    public void setEngineID(byte[] engineID) {
	this.engineID = engineID;
    }

    /** @param principal the user name */
    public void setPrincipal(String principal) {
	this.principal = principal;
    }

    /** @param privPassword the user's privacy password */
    public void setPrivPassword(String privPassword) {
	this.privPassword = privPassword;
    }

    /** @param privProtocol 49 (CFB_AES_128) or 50 (CBC_DES) */
    public void setPrivProtocol(int privProtocol) {
	this.privProtocol = privProtocol;
    }

    /** @param options the agent's address for protocols other than UDP */
    public void setProtocolOptions(ProtocolOptions options) {
	this.options = options;
    }

    /** @param targetHost the agent's host */
    public void setTargetHost(String targetHost) {
	this.targetHost = targetHost;
    }

    /** @param targetPort the agent's port */
    public void setTargetPort(int targetPort) {
	this.targetPort = targetPort;
    }

    /**
     * Claims no PDU: the handshake's requests are synchronous.
     * @return false
     */
    public boolean authenticate(SnmpPDU pdu, String community) {
	return false;
    }

    /**
     * Consumes no PDU.
     * @return false
     */
    public boolean callback(SnmpSession session, SnmpPDU pdu, int requestID) {
	return false;
    }

    /** Ignores the session's debug text. */
    public void debugPrint(String debugOutput) {
    }
}
