/*
 * Builds an SnmpAPI with its own engine ID and two USM users added straight to its user table with
 * localized keys. It then listens on a free UDP port with automatic inform responses. net-snmp's
 * snmptrap and snmpinform are run through a shell to send a trap, a trap with a wrong password and
 * an inform. The client must reject the forged trap and record only the other two.
 */
package com.adventnet.snmp.snmp2.usm;

import static org.junit.Assert.*;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.snmp2.*;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;

/** A session receives v3 traps and informs from net-snmp's senders. */
public class V3TrapTest {

    /**
     * Trap keys are localized to the sender's engine ID, given with -e, while inform keys are
     * localized to the receiver's, LOCAL.
     */
    static final String SENDER = "80001f880474726170736e6b", LOCAL = "80001f880473656e646572";

    static void addUser(SnmpAPI api, String name, String engine, int auth, String authPw, int priv, String privPw) {
	byte[] id = USMUtilsTest.hex(engine);
	USMUserEntry e = new USMUserEntry(name.getBytes(), id);
	e.setAuthProtocol(auth);
	e.setAuthKey(USMUtils.password_to_key(auth, authPw.getBytes(), authPw.length(), id));
	e.setPrivProtocol(priv);
	// The privacy key comes from the same derivation and is cut to 16 bytes, the length DES and
	// AES-128 take; SHA's 20 bytes lose the last 4.
	e.setPrivKey(Arrays.copyOf(USMUtils.password_to_key(auth, privPw.getBytes(), privPw.length(), id), 16));
	e.setSecurityLevel((byte)3);
	api.getSecurityProvider().getTable(3).addEntry(e);
    }

    static int run(String command) throws Exception {
	ProcessBuilder pb = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true);
	// An empty MIBS makes the net-snmp tools load no MIB modules, so numeric OIDs are used.
	pb.environment().put("MIBS", "");
	return pb.start().waitFor();
    }

    /** Traps authenticated against the user table, a forged one dropped, the inform answered. */
    @Test
    public void trapsAndInforms() throws Exception {
	SnmpAPI api = new SnmpAPI();
	api.setSnmpEngineID(USMUtilsTest.hex(LOCAL));
	addUser(api, "trapuser", SENDER, 22, "trapauthpass", 49, "trapprivpass");
	addUser(api, "informuser", LOCAL, 21, "infauthpass", 50, "infprivpass");
	int port = Snmpd.freeUdpPort();
	SnmpSession s = new SnmpSession(api);
	final Vector received = new Vector();
	s.addSnmpClient(new SnmpClient() {
	    public boolean authenticate(SnmpPDU pdu, String community) {
		// Rejects any message whose authentication failed, so the forged trap never reaches
		// callback.
		return !pdu.getMsg().isAuthenticationFailed();
	    }

	    public boolean callback(SnmpSession session, SnmpPDU pdu, int id) {
		// The command byte prints as a signed int: 0xA7 (SNMPv2-Trap) as -89 and 0xA6 (Inform) as
		// -90. Binding 2 follows sysUpTime.0 and snmpTrapOID.0.
		received.addElement(pdu.getCommand() + " " + pdu.getVariable(2));
		return true;
	    }

	    public void debugPrint(String text) {
	    }
	});
	s.setLocalPort(port);
	s.setAutoInformResponse(true);
	s.open();
	try {
	    // '' lets the tool fill in its own uptime; the trap OID is coldStart, with one string
	    // binding on sysName.0.
	    String to = " 127.0.0.1:" + port + " '' .1.3.6.1.6.3.1.1.5.1 .1.3.6.1.2.1.1.5.0 s ";
	    assertEquals(0, run("snmptrap -v3 -e 0x" + SENDER + " -u trapuser -l authPriv -a SHA -A trapauthpass -x AES -X trapprivpass" + to + "v3-trap"));
	    // snmptrap expects no answer, so it exits 0 even with the wrong auth password.
	    assertEquals(0, run("snmptrap -v3 -e 0x" + SENDER + " -u trapuser -l authPriv -a SHA -A forgedpass1 -x AES -X trapprivpass" + to + "forged"));
	    // No retries and a 3-second timeout, so exit 0 needs the session's automatic response.
	    assertEquals(0, run("snmpinform -v3 -r0 -t3 -u informuser -l authPriv -a MD5 -A infauthpass -x DES -X infprivpass" + to + "v3-inform"));
	    // Traps are not acknowledged, so the wait gives them time to arrive.
	    Thread.sleep(300);
	    assertEquals("[-89 v3-trap, -90 v3-inform]", received.toString());
	} finally {
	    s.close();
	    api.close();
	}
    }
}
