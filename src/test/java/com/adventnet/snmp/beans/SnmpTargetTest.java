/*
 * Checks SnmpTarget's synchronous requests against a local snmpd with sysContact and sysServices
 * set, plus a hand-made agent, snmptrapd and snmpinform for the notification cases. The target()
 * helper builds a bean with read and write communities, a one-second timeout, no retries and the
 * given OIDs; oids() turns strings into SnmpOIDs. Tests cover GET, GETNEXT, GETBULK, walks, SET,
 * error codes, listeners and logging, traps and informs, and each releases its targets while the
 * agent lives for the whole class.
 */
package com.adventnet.snmp.beans;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.adventnet.afp.log.LoggerProperties;
import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.*;
import com.adventnet.utils.LogInterface;

/** SnmpTarget's synchronous requests against Debian's snmpd. */
public class SnmpTargetTest {

    /**
     * SYS is the system group prefix; DESCR, CONTACT and LOCATION are its scalar instances.
     */
    static final String SYS = ".1.3.6.1.2.1.1.", DESCR = SYS + "1.0", CONTACT = SYS + "4.0", LOCATION = SYS + "6.0";
    static Snmpd d;

    @BeforeClass public static void start() throws Exception {
	d = Snmpd.start("sysContact me@here\nsysServices 72");
    }

    @AfterClass public static void stop() throws Exception {
	d.stop();
    }

    /**
     * Version 0 and 1 are both used below: version 0 reports a missing object as error status 2,
     * version 1 as exception 128.
     */
    static SnmpTarget target(int version, String... oids) {
	SnmpTarget t = new SnmpTarget();
	t.setTargetHost("127.0.0.1");
	t.setTargetPort(d.port);
	t.setCommunity("public");
	t.setWriteCommunity("private");
	t.setSnmpVersion(version);
	t.setTimeout(1);
	t.setRetries(0);
	t.setSnmpOIDList(oids(oids));
	return t;
    }

    static SnmpOID[] oids(String... s) {
	SnmpOID[] o = new SnmpOID[s.length];
	for (int i = 0; i < s.length; i++)
	    o[i] = new SnmpOID(s[i]);
	return o;
    }

    @Test public void get() {
	SnmpTarget t = target(1, CONTACT);
	assertEquals("me@here", t.snmpGetVariable().toString());
	assertEquals(0, t.getErrorCode());
	assertEquals("me@here", t.snmpGet(new SnmpOID(CONTACT)).toString());
	SnmpVar[] v = t.snmpGetList(oids(CONTACT, SYS + "7.0"));
	assertEquals("72", v[1].toString());
	t.setSnmpOIDList(oids(CONTACT, DESCR));
	SnmpVarBind[] b = t.snmpGetVariableBindings();
	assertEquals(DESCR, b[1].getObjectID().toString());
	SnmpTarget other = target(1, CONTACT);
	// Both targets return the same MibOperations, and releasing t leaves the other target working.
	assertSame(t.getMibOperations(), other.getMibOperations());
	t.releaseResources();
	assertEquals("me@here", other.snmpGetVariable().toString());
	other.releaseResources();
    }

    @Test public void readmeExampleAndStringForms() throws Exception {
	SnmpTarget t = new SnmpTarget();
	t.setTargetHost("127.0.0.1");
	t.setTargetPort(d.port);
	t.setCommunity("public");
	// An OID without a leading dot is accepted.
	t.setObjectID("1.3.6.1.2.1.1.4.0");
	assertEquals(t.getErrorString(), "me@here", t.snmpGet());
	t.setObjectIDList(new String[] {SYS + "4", SYS + "5"});
	// getnext replaces the OID list with the returned OIDs, so entry 1 goes from SYS+"5" to
	// SYS+"5.0".
	assertEquals("me@here", t.snmpGetNextList()[0]);
	assertEquals(SYS + "5.0", t.getObjectIDList()[1]);
	t.setObjectIDList(new String[] {SYS + "4.0", SYS + "7.0"});
	assertEquals("72", t.snmpGetList()[1]);
	t.setObjectIDList(new String[] {SYS + "9.1.3"});
	// Walks the column under SYS+"9.1.3", which has more than three rows.
	assertTrue(t.snmpGetAllList().length > 3);
	t.setObjectID(LOCATION);
	t.setWriteCommunity("private");
	// The type argument builds an octet string from the text, and the value the agent echoes is
	// returned.
	assertEquals("set by string", t.snmpSet("set by string", SnmpVar.OCTET));
	t.releaseResources();
    }

    @Test public void getErrors() throws Exception {
	// With version 0 one missing OID fails the whole request: null, error code 2 and error index
	// 2, the 1-based position of SYS+"99.0".
	SnmpTarget t = target(0, CONTACT, SYS + "99.0");
	assertNull(t.snmpGetVariables());
	assertEquals(2, t.getErrorCode());
	assertEquals(2, t.getErrorIndex());
	assertTrue(t.getErrorString(), t.getErrorString().indexOf("There is no such variable name in this MIB") != -1);
	// Partial mode sends again without the failed OID and returns the good value, while
	// getErrorCodes maps the failed position "2" to its code "2".
	t.setAttemptPartial(true);
	assertEquals("me@here", t.snmpGetVariables()[0].toString());
	assertEquals("2", t.getErrorCodes().get("2"));
	t.setAttemptPartial(false);
	t.setSnmpVersion(1);
	t.snmpGetVariables();
	// Version 1 gets no error status but an exception 128 in the binding, with its text in the
	// error string.
	assertEquals(128, t.getExceptionCode());
	assertTrue(t.getErrorString(), t.getErrorString().indexOf("No such object") != -1);
	// A free port gives code 22 on timeout; a host under the reserved .invalid domain cannot be
	// resolved and gives code 36.
	t.setTargetPort(Snmpd.freeUdpPort());
	assertNull(t.snmpGetVariable());
	assertEquals(22, t.getErrorCode());
	t.setTargetHost("no-such-host.invalid");
	assertNull(t.snmpGetVariable());
	assertEquals(t.getErrorString(), 36, t.getErrorCode());
	t.releaseResources();
    }

    @Test public void getNextAndBulk() {
	SnmpTarget t = target(1, SYS + "1", SYS + "4");
	// Each getnext starts from the previous answers: SYS+"1" and SYS+"4" give 1.0 and 4.0, and the
	// next call gives 2.0 and 5.0.
	assertEquals(SYS + "1.0", t.snmpGetNextVariableBindings()[0].getObjectID().toString());
	SnmpVarBind[] b = t.snmpGetNextVariableBindings();
	assertEquals(SYS + "2.0", b[0].getObjectID().toString());
	assertEquals(SYS + "5.0", b[1].getObjectID().toString());
	t.setSnmpOIDList(oids(SYS + "1", SYS + "9.1.2"));
	// One non-repeater and three repetitions: row 0 holds DESCR alone, row 1 three successive
	// entries of the 9.1.2 column ending at index 3.
	t.setNonRepeaters(1);
	t.setMaxRepetitions(3);
	SnmpVarBind[][] bulk = t.snmpGetBulkVariableBindings();
	assertEquals(SYS + "1.0", bulk[0][0].getObjectID().toString());
	assertEquals(3, bulk[1].length);
	assertEquals(SYS + "9.1.2.3", bulk[1][2].getObjectID().toString());
	t.releaseResources();
    }

    /**
     * The timeout fails the test instead of letting it hang on a reply that does not come.
     */
    @Test(timeout = 20000) public void bulkOfNonRepeatersOnly() throws Exception {
	// an agent that answers a GETBULK with one binding more than its non-repeaters
	SnmpSession agent = new SnmpSession(new SnmpAPI());
	agent.setLocalPort(Snmpd.freeUdpPort());
	agent.setLocalAddresses(new String[] {"127.0.0.1"});
	agent.open();
	agent.addSnmpClient(new SnmpClient() {
	    public boolean authenticate(SnmpPDU pdu, String community) { return true; }
	    public boolean callback(SnmpSession s, SnmpPDU pdu, int id) {
		// The copy keeps the request id and bindings; it becomes a reply with command -94, no
		// error, and one binding appended.
		SnmpPDU r = pdu.copy();
		r.setCommand((byte)-94);
		r.setErrstat(0);
		r.setErrindex(0);
		r.addVariableBinding(new SnmpVarBind(new SnmpOID(LOCATION), new SnmpString("extra")));
		try { s.send(r); } catch (SnmpException e) { }
		return true;
	    }
	    public void debugPrint(String text) { }
	});
	SnmpTarget t = target(1, DESCR, CONTACT);
	t.setTargetPort(agent.getLocalPort());
	t.setNonRepeaters(2);
	// With both OIDs as non-repeaters the extra binding is not kept: row 1 holds only CONTACT.
	SnmpVarBind[][] b = t.snmpGetBulkVariableBindings();
	assertEquals(1, b[1].length);
	assertEquals(CONTACT, b[1][0].getObjectID().toString());
	t.releaseResources();
	agent.close();
    }

    @Test public void levelTwoLoggingOfEmptyLists() throws Exception {
	SnmpTarget t = target(1);
	t.addLogClient(new LoggerProperties("SNMP_BEANS", 2, 2, File.createTempFile("beans", ".log").getPath()));
	// Setting the field directly leaves an empty list, so both getnext forms return null with code
	// 21 while logging at level 2.
	t.oidList = new SnmpOID[0];
	assertNull(t.snmpGetNextVariableBindings());
	assertEquals(21, t.getErrorCode());
	assertNull(t.snmpGetNextVariables());
	assertEquals(21, t.getErrorCode());
	// An inform acknowledgement with no variables is sent with the same logger attached.
	t.snmpSendInformAcknowledgement(0, new SnmpOID(".1.3.6.1.6.3.1.1.5.1"), new SnmpVar[0], 1);
	t.removeLogClient();
	t.releaseResources();
    }

    @Test public void walkAndCompleteResponse() {
	SnmpTarget t = target(1, SYS + "9.1.2", SYS + "9.1.3");
	// Each row holds one entry of both columns, so column 3's instance numbers count up with the
	// row.
	SnmpVarBind[][] rows = t.snmpGetAllVariableBindings();
	assertTrue(rows.length > 3);
	for (int i = 0; i < rows.length; i++)
	    assertEquals(SYS + "9.1.3." + (i + 1), rows[i][1].getObjectID().toString());
	t.setSnmpVersion(0);
	t.setSnmpOIDList(oids(DESCR, SYS + "2.0", SYS + "98.0", SYS + "3.0", CONTACT));
	// Five OIDs are sent in requests of two bindings; the version 0 error on SYS+"98.0", the third
	// OID, is kept under key "3", and the other four form the result, CONTACT last at position 3.
	t.setVarBindCount(2);
	SnmpResultObject r = t.getCompleteResponse();
	assertEquals(4, r.getResult().size());
	assertEquals("2", r.getErrorResult().get("3"));
	assertEquals(CONTACT, ((SnmpVarBind)r.getResult().elementAt(3)).getObjectID().toString());
	t.releaseResources();
    }

    @Test public void set() throws Exception {
	SnmpTarget t = target(1, LOCATION);
	assertEquals("here", t.snmpSetVariable(new SnmpString("here")).toString());
	assertEquals("here", t.snmpGetVariable().toString());
	t.setSnmpOIDList(oids(LOCATION, DESCR));
	// LOCATION is writable but DESCR is not, so the pair fails with code 17 at index 2.
	assertNull(t.snmpSetVariables(new SnmpVar[] {new SnmpString("there"), new SnmpString("x")}));
	assertEquals(17, t.getErrorCode());
	assertEquals(2, t.getErrorIndex());
	assertTrue(t.getErrorString(), t.getErrorString().indexOf("Not writable") != -1);
	// A user error for code 17 turns the reported code into -2 and keeps 17 and its text in the
	// user-error getters; removing it afterwards leaves those values in place.
	t.addUserError(17, "read-only here");
	t.snmpSetVariables(new SnmpVar[] {new SnmpString("there"), new SnmpString("x")});
	t.addUserError(17, null);
	assertEquals(-2, t.getErrorCode());
	assertEquals(17, t.getUserErrorCode());
	assertEquals("read-only here", t.getUserErrorString());
	try {
	    // A null value list throws DataException and sets code 33.
	    t.snmpSetList(null);
	    fail();
	} catch (DataException e) {
	    assertEquals(33, t.getErrorCode());
	}
	t.releaseResources();
    }

    @Test public void listenersAndLogging() throws Exception {
	SnmpTarget t = target(1, SYS + "7.0");
	final Vector got = new Vector();
	t.addResultListener(new ResultListener() {
	    public void setResult(ResultEvent e) { got.add(e); }
	    public void setNumericResult(int n) { got.add(new Integer(n)); }
	    public void setStringResult(String s) { got.add(s); }
	});
	t.addSnmpPropertyListener(new SnmpPropertyListener() {
	    public void snmpPropertyChanged(SnmpPropertyChangeEvent e) { got.add(e); }
	});
	File log = File.createTempFile("beans", ".log");
	t.addLogClient(new LoggerProperties("SNMP_BEANS", 2, 2, log.getPath()));
	// The ResultEvent comes first and then the numeric result 72, since sysServices is an integer.
	t.snmpGetVariable();
	assertTrue(((ResultEvent)got.get(0)).isSuccess());
	assertEquals(new Integer(72), got.get(1));
	String lines = new String(Files.readAllBytes(log.toPath()));
	assertTrue(lines, lines.indexOf("snmpGetVariable") != -1);
	t.removeLogClient();
	File timing = File.createTempFile("beans", ".log");
	// Logging type 3 writes timing lines, type 2 method traces.
	t.addLogClient(new LoggerProperties("SNMP_BEANS", 3, 2, timing.getPath()));
	t.snmpGetVariable();
	assertTrue(new String(Files.readAllBytes(timing.toPath())).indexOf("Total time taken") != -1);
	t.removeLogClient();
	final Vector debug = new Vector();
	t.addLogClient(new LogInterface() {
	    public void dbg(String line) { debug.add(line); }
	});
	// A LogInterface receives debug lines only while debug is on.
	t.setDebug(true);
	t.snmpGetVariable();
	t.setDebug(false);
	assertFalse(debug.isEmpty());
	t.removeLogClient();
	t.setSendTimeoutEvents(true);
	t.setTargetPort(Snmpd.freeUdpPort());
	// Changing the port fires a PORT property event.
	assertEquals(SnmpPropertyChangeEvent.PORT, ((SnmpPropertyChangeEvent)got.lastElement()).getType());
	t.snmpGetVariable();
	assertFalse(((ResultEvent)got.lastElement()).isSuccess());
	// After removeLogClient, the failed request writes nothing more to the first log.
	assertEquals(lines, new String(Files.readAllBytes(log.toPath())));
	t.releaseResources();
    }

    @Test public void trapsAndInforms() throws Exception {
	int port = Snmpd.freeUdpPort();
	File dir = Files.createTempDirectory("trapd").toFile(), log = new File(dir, "log");
	Files.write(new File(dir, "conf").toPath(), "disableAuthorization yes\n".getBytes());
	// snmptrapd logs every notification to a file with authorization off; the one-second sleep
	// gives it time to bind.
	Process trapd = start("snmptrapd", "-f", "-On", "-Lf", log.getPath(), "-C", "-c", dir + "/conf", "udp:127.0.0.1:" + port);
	Thread.sleep(1000);
	SnmpTarget t = target(0, CONTACT);
	t.setTargetPort(port);
	t.setTimeout(5);
	long start = System.currentTimeMillis();
	SnmpVar[] v = {new SnmpString("trap-v1")};
	t.snmpSendTrap(new SnmpOID(".1.3.6.1.4.1.8072"), "127.0.0.1", 6, 17, 1234, v);
	t.snmpSendTrap(new SnmpOID(".1.3.6.1.4.1.8072"), "127.0.0.1", 0, 0, 1234, null);
	// A trap is only sent, with no response to wait for, so the error code stays -1.
	assertEquals(-1, t.getErrorCode());	// only sent, as a notification: no response to wait for or check
	t.setSnmpVersion(1);
	// Converted to version 2, this trap's OID becomes the enterprise, then 0, then the specific
	// type 18, which the log check looks for.
	t.snmpSendTrap(new SnmpOID(".1.3.6.1.4.1.8072"), "127.0.0.1", 6, 18, 1234, new SnmpVar[] {new SnmpString("trap-v2")});
	t.snmpSendNotification(1234, new SnmpOID(".1.3.6.1.6.3.1.1.5.1"), new SnmpVar[] {new SnmpString("notification")});
	// Traps and notifications do not wait, so all four take under 2 s despite the 5 s timeout.
	assertTrue(System.currentTimeMillis() - start < 2000);
	// The inform waits for the acknowledgement; its bindings are uptime, trap OID and then the
	// variable, so index 2 is "inform".
	SnmpVarBind[] ack = t.snmpSendInformRequest(1234, new SnmpOID(".1.3.6.1.6.3.1.1.5.2"), new SnmpVar[] {new SnmpString("inform")});
	assertEquals("inform", ack[2].getVariable().toString());
	String text = "";
	// Reads the log every 100 ms for up to five seconds until the inform shows up.
	for (int i = 0; i < 50 && text.indexOf("inform") == -1; i++, Thread.sleep(100))
	    text = new String(Files.readAllBytes(log.toPath()));
	trapd.destroy();
	assertTrue(text, text.indexOf(".1.3.6.1.4.1.8072.0.18") != -1 && text.indexOf("trap-v1") != -1 && text.indexOf("notification") != -1);
	t.releaseResources();
    }

    @Test public void informAcknowledgedByHandOnCallersSession() throws Exception {
	SnmpSession s = new SnmpSession(new SnmpAPI());
	s.setLocalPort(Snmpd.freeUdpPort());
	s.setLocalAddresses(new String[] {"127.0.0.1"});
	s.open();
	// With automatic responses off, the inform from snmpinform waits for a manual acknowledgement.
	s.setAutoInformResponse(false);
	final Vector got = new Vector();
	s.addSnmpClient(new SnmpClient() {
	    public boolean authenticate(SnmpPDU pdu, String community) { return true; }
	    public boolean callback(SnmpSession session, SnmpPDU pdu, int id) { got.add(pdu); return true; }
	    public void debugPrint(String text) { }
	});
	Process inform = start("snmpinform", "-v2c", "-c", "public", "-r0", "-t5", "127.0.0.1:" + s.getLocalPort(), "", ".1.3.6.1.6.3.1.1.5.1");
	for (int i = 0; i < 50 && got.isEmpty(); i++)
	    Thread.sleep(100);
	SnmpPDU pdu = (SnmpPDU)got.get(0);
	SnmpTarget t = new SnmpTarget(s, new MibOperations());
	t.setTargetHost("127.0.0.1");
	t.setTargetPort(pdu.getRemotePort());
	t.setSnmpVersion(1);
	// The acknowledgement reuses the inform's request id and returns to its source port;
	// snmpinform exits with 0 only when it is acknowledged.
	t.snmpSendInformAcknowledgement(0, new SnmpOID(".1.3.6.1.6.3.1.1.5.1"), null, pdu.getReqid());
	assertEquals(0, inform.waitFor());
	t.releaseResources();
	// Releasing a target built on the caller's session leaves that session open, so it can still
	// query the agent.
	s.setPeername("127.0.0.1");
	s.setRemotePort(d.port);
	assertEquals("me@here", s.get(CONTACT).toString());
	s.close();
    }

    /**
     * Runs a tool with its output discarded and with MIBS empty, so it loads no MIB modules.
     */
    static Process start(String... cmd) throws Exception {
	ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(new File("/dev/null"));
	pb.environment().put("MIBS", "");
	return pb.start();
    }
}
