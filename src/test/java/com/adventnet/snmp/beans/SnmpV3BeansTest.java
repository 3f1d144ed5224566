/*
 * Exercises SnmpTarget and SnmpRequestServer over SNMPv3 against one snmpd started for the whole
 * class from a generated config, and in one test against an snmptrapd child process. target() and
 * requestServer() build beans with short timeouts aimed at that agent. create_v3_tables is the
 * setup step each test relies on: the tests expect 1 when the tables are made and -3 when they
 * already exist, and a negative code with getErrorCode() set on failure. Tests cover each security
 * level, error codes, asynchronous setup, customizer settings, notifications, and tables restored
 * from an H2 database or a serialized file.
 */
package com.adventnet.snmp.beans;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.snmp2.*;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;

/** SNMPv3 through the beans against Debian's snmpd and snmptrapd. */
public class SnmpV3BeansTest {

    /**
     * SYS is the system group prefix; CONTACT and LOCATION are scalar instances under it, read and
     * written by the tests.
     */
    static final String SYS = ".1.3.6.1.2.1.1.", CONTACT = SYS + "4.0", LOCATION = SYS + "6.0";
    /**
     * Engine IDs fixed in the daemons' configs through exactEngineID, so tests can name them.
     */
    static final String TRAPD = "80001f880474726170736e6b", AGENT = "80001f880475736d74657374";
    static Snmpd d;

    @BeforeClass public static void start() throws Exception {
	// Config starts with sysContact "v3@here", the value most gets check for, and a read-only user
	// with no authentication.
	String conf = "sysContact v3@here\nexactEngineID 0x" + AGENT + "\ncreateUser noauthuser\nrouser noauthuser noauth\n";
	String[] users = {"md5user MD5 md5authpass", "shauser SHA shaauthpass", "md5des MD5 md5authpass DES md5privpass",
		"shaaes SHA shaauthpass AES shaprivpass", "shades SHA shaauthpass DES shaprivpass", "md5aes MD5 md5authpass AES md5privpass",
		"custdes MD5 md5authpass DES md5privpass", "custauth MD5 md5authpass", "rsaes SHA shaauthpass AES shaprivpass"};
	for (int i = 0; i < users.length; i++)
	    conf += "createUser " + users[i] + "\nrwuser " + users[i].split(" ")[0] + (users[i].indexOf("DES") + users[i].indexOf("AES") > -2 ? " priv\n" : " auth\n");
	d = Snmpd.start(conf);
    }

    @AfterClass public static void stop() throws Exception {
	d.stop();
    }

    /**
     * One second timeout and no retries keep failing cases fast; the OID list is set to CONTACT,
     * so snmpGetVariable reads sysContact.
     */
    static SnmpTarget target(String user, int auth, String authPw, int priv, String privPw) {
	SnmpTarget t = new SnmpTarget();
	t.setTargetHost("127.0.0.1");
	t.setTargetPort(d.port);
	t.setSnmpVersion(3);
	t.setTimeout(1);
	t.setRetries(0);
	t.setPrincipal(user);
	t.setAuthProtocol(auth);
	t.setAuthPassword(authPw);
	t.setPrivProtocol(priv);
	t.setPrivPassword(privPw);
	t.setSnmpOIDList(SnmpTargetTest.oids(CONTACT));
	return t;
    }


    @Test public void tablesAtEachLevelThenRequests() throws Exception {
	Object[][] users = {{"noauthuser", 20, "", 50, ""}, {"md5user", 21, "md5authpass", 50, ""},
		{"md5des", 21, "md5authpass", 50, "md5privpass"}, {"shaaes", 22, "shaauthpass", 49, "shaprivpass"}};
	SnmpTarget t = null;
	for (int i = 0; i < users.length; i++) {
	    Object[] u = users[i];
	    t = target((String)u[0], (Integer)u[1], (String)u[2], (Integer)u[3], (String)u[4]);
	    // Each user's first create_v3_tables returns 1 and a repeat returns -3; every target but
	    // the last is released, and the last serves the requests below.
	    assertEquals((String)u[0], 1, t.create_v3_tables());
	    assertEquals((String)u[0], "v3@here", String.valueOf(t.snmpGetVariable()));
	    assertEquals(-3, t.create_v3_tables());
	    if (i < users.length - 1)
		t.releaseResources();
	}
	t.setSnmpOIDList(SnmpTargetTest.oids(SYS + "4", SYS + "9.1.2"));
	assertEquals("v3@here", t.snmpGetNextVariableBindings()[0].getVariable().toString());
	t.setSnmpOIDList(SnmpTargetTest.oids(SYS + "9.1.2"));
	t.setMaxRepetitions(2);
	// With maxRepetitions 2, the first row of the bulk result holds exactly 2 bindings.
	assertEquals(2, t.snmpGetBulkVariableBindings()[0].length);
	t.setSnmpOIDList(SnmpTargetTest.oids(SYS + "9.1.2"));
	assertTrue(t.snmpGetAllVariableBindings().length > 3);
	t.setSnmpOIDList(SnmpTargetTest.oids(LOCATION));
	// The write succeeds because the last user, shaaes, is an rwuser in the agent config.
	assertEquals("set-by-v3", t.snmpSetVariable(new SnmpString("set-by-v3")).toString());
	assertEquals("set-by-v3", t.snmpGetVariable().toString());
	t.releaseResources();
    }

    @Test public void failuresMappedToCodes() throws Exception {
	// Each case: user, auth protocol, auth password, priv password, expected create_v3_tables
	// result, expected error code.
	Object[][] cases = {{"nosuchuser", 21, "md5authpass", "", -2, 46}, {"shauser", 22, "wrongauthpass", "", -2, 48},
		{"shades", 22, "shaauthpass", "wrongprivpass", 1, 53}, {"shauser", 22, "shaauthpass", "shaprivpass", 1, 44}};
	for (int i = 0; i < cases.length; i++) {
	    Object[] c = cases[i];
	    // The priv protocol is 50 in every case; only the case row varies.
	    SnmpTarget t = target((String)c[0], (Integer)c[1], (String)c[2], 50, (String)c[3]);
	    t.validateUser(true);
	    int r = t.create_v3_tables();
	    assertEquals(c[0] + " " + t.getErrorString(), c[4], r);
	    assertEquals(c[0] + " " + t.getErrorString(), c[5], t.getErrorCode());
	    // The error string must equal the ErrorMessages text for the same code.
	    assertEquals(ErrorMessages.getErrorString((Integer)c[5]), t.getErrorString());
	    // manage_v3_tables must leave the error code from the failed create unchanged.
	    t.manage_v3_tables();
	    assertEquals(c[5], t.getErrorCode());
	    t.releaseResources();
	}
	SnmpTarget t = target("shauser", 22, "shaauthpass", 50, "");
	// A fresh free port has no agent behind it, so creation returns -1 with code 51.
	t.setTargetPort(Snmpd.freeUdpPort());
	assertEquals(-1, t.create_v3_tables());
	assertEquals(51, t.getErrorCode());
	t.setTargetPort(d.port);
	assertEquals(1, t.create_v3_tables());
	// Tables already exist, so only the request itself reports the unknown user: a null result
	// with code 46.
	t.setPrincipal("nosuchuser");
	assertNull(t.snmpGetVariable());
	assertEquals(t.getErrorString(), 46, t.getErrorCode());
	// With this context name, both the get and the notification below fail with code 41.
	t.setContextName("0xZZ");
	assertNull(t.snmpGetVariable());
	assertEquals(t.getErrorString(), 41, t.getErrorCode());
	t.snmpSendNotification(0, new SnmpOID(".1.3.6.1.6.3.1.1.5.1"), null);
	assertEquals(t.getErrorString(), 41, t.getErrorCode());
	t.releaseResources();
    }

    @Test public void asyncHandShakeReportsToListener() throws Exception {
	SnmpTarget t = target("md5aes", 21, "md5authpass", 49, "md5privpass");
	final Vector got = new Vector();
	t.addV3HandShakeResultListener(new V3HandShakeResultListener() {
	    public void v3HandShakeResult(Object source, int status, int errorCode, String error) {
		got.add(status + " " + errorCode);
	    }
	});
	// Client count taken before, so the check below shows the two asynchronous handshakes leave no
	// extra clients registered.
	int clients = t.session.getSnmpClients().size();
	t.setAuthPassword("wrongauthpass");
	t.async_create_v3_tables();
	// Waits at most 5 seconds for the first callback before switching to the right password.
	for (int i = 0; i < 50 && got.size() < 1; i++)
	    Thread.sleep(100);
	t.setAuthPassword("md5authpass");
	t.async_create_v3_tables();
	for (int i = 0; i < 50 && got.size() < 2; i++)
	    Thread.sleep(100);
	// The wrong password reports status -2 with code 48, the right one status 1 with code -1, in
	// that order.
	assertEquals("[-2 48, 1 -1]", got.toString());
	assertEquals(clients, t.session.getSnmpClients().size());
	assertEquals("v3@here", String.valueOf(t.snmpGetVariable()));
	t.releaseResources();
    }

    /**
     * Maps the keys that vetoableChange reads to their settings; auth protocol is fixed at 21 and
     * no priv protocol key is given.
     */
    static Hashtable settings(String user, String authPw, String privPw) {
	Hashtable h = new Hashtable();
	String[] kv = {"HOST", "127.0.0.1", "PORT", "" + d.port, "RETRIES", "0", "TIMEOUT", "1", "VERSION", "3",
		"USERNAME", user, "AUTHPROT", "21", "AUTHPASS", authPw, "PRIVPASS", privPw};
	for (int i = 0; i < kv.length; i += 2)
	    h.put(kv[i], kv[i + 1]);
	return h;
    }

    @Test public void customizerSettings() throws Exception {
	SnmpTarget t = new SnmpTarget();
	t.setSnmpOIDList(SnmpTargetTest.oids(CONTACT));
	// The new value of the event carries the settings; the principal and a working get show they
	// were applied.
	t.vetoableChange(new PropertyChangeEvent(t, "", "OLD INSTANCE", settings("custdes", "md5authpass", "md5privpass")));
	assertEquals("custdes", t.getPrincipal());
	assertEquals("v3@here", String.valueOf(t.snmpGetVariable()));
	t.releaseResources();
	SnmpRequestServer rs = new SnmpRequestServer();
	// The -3 shows the tables are already in place once the settings are applied.
	rs.vetoableChange(new PropertyChangeEvent(rs, "", "SELECT INSTANCE", settings("custauth", "md5authpass", "")));
	assertEquals(-3, rs.create_v3_tables());
	rs.releaseResources();
    }

    @Test public void trapsAndInformsReachSnmptrapd() throws Exception {
	int port = Snmpd.freeUdpPort();
	// The temp dir holds snmptrapd's config, its log, its output and its persistent state.
	File dir = Files.createTempDirectory("trapd").toFile(), log = new File(dir, "log");
	Files.write(new File(dir, "conf").toPath(), ("exactEngineID 0x" + TRAPD + "\ncreateUser trapuser SHA trapauthpass AES trapprivpass\n"
		+ "authUser log trapuser priv\n").getBytes());
	// Runs in the foreground, with numeric OIDs in the log, reading only the config written above
	// and listening on the free port.
	ProcessBuilder pb = new ProcessBuilder("snmptrapd", "-f", "-On", "-Lf", log.getPath(), "-C", "-c", dir + "/conf",
		"udp:127.0.0.1:" + port).redirectErrorStream(true).redirectOutput(new File(dir, "out"));
	// No MIBs are loaded, and persistent files stay in the temp dir.
	pb.environment().put("MIBS", "");
	pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
	Process trapd = pb.start();
	// A fixed one-second wait for snmptrapd to start listening; nothing checks it is ready.
	Thread.sleep(1000);
	try {
	    SnmpTarget t = target("trapuser", 22, "trapauthpass", 49, "trapprivpass");
	    t.setTargetPort(port);
	    // The engine ID matches the exactEngineID written in the snmptrapd config.
	    t.setEngineID(HexFormat.of().parseHex(TRAPD));
	    int r = t.create_v3_tables();
	    assertEquals(t.getErrorString(), 1, r);
	    t.setSnmpOIDList(SnmpTargetTest.oids(CONTACT));
	    t.snmpSendNotification(1234, new SnmpOID(".1.3.6.1.6.3.1.1.5.1"), new SnmpVar[] {new SnmpString("v3-trap")});
	    SnmpVarBind[] ack = t.snmpSendInformRequest(1234, new SnmpOID(".1.3.6.1.6.3.1.1.5.2"), new SnmpVar[] {new SnmpString("v3-inform")});
	    // Binding 2 is the supplied value, after the uptime and the notification OID.
	    assertEquals("v3-inform", ack[2].getVariable().toString());
	    String text = "";
	    // Polls the log for up to 5 seconds until the inform appears; the trap was sent first and
	    // is checked afterwards.
	    for (int i = 0; i < 50 && text.indexOf("v3-inform") == -1; i++, Thread.sleep(100))
		text = new String(Files.readAllBytes(log.toPath()));
	    assertTrue(text, text.indexOf("v3-trap") != -1);
	    t.releaseResources();
	} finally {
	    // In finally so the snmptrapd process is ended even when an assertion fails.
	    trapd.destroy();
	}
    }

    /**
     * Reads the static `file` for setV3ConfigTable, so that field must be set before any call.
     */
    static SnmpRequestServer requestServer() {
	SnmpRequestServer rs = new SnmpRequestServer();
	rs.setTargetHost("127.0.0.1");
	rs.setTargetPort(d.port);
	rs.setSnmpVersion(3);
	rs.setTimeout(1);
	rs.setRetries(0);
	rs.setPrincipal("rsaes");
	rs.setAuthProtocol(22);
	rs.setAuthPassword("shaauthpass");
	rs.setPrivProtocol(49);
	rs.setPrivPassword("shaprivpass");
	rs.setSnmpOIDList(SnmpTargetTest.oids(CONTACT));
	rs.setV3ConfigTable(file);
	// A bean left open elsewhere in this JVM keeps the shared API: forget its entries, as a new run would.
	rs.setV3DatabaseFlag(false);
	// Removing the engine entry and the rsaes user means each new bean has to create or load its
	// tables again.
	rs.getSnmpEngineTable().removeEntry("127.0.0.1", d.port);
	USMUserEntry old = rs.getUSMTable().getEntry("rsaes".getBytes(), HexFormat.of().parseHex(AGENT));
	if (old != null)
	    rs.getUSMTable().removeEntry(old);
	return rs;
    }

    /**
     * Set by requestServerAsyncAndStoredTables before it first calls requestServer().
     */
    static String file;

    /**
     * Records the first binding's value or the error string per result, waits up to 3 seconds,
     * then releases the bean. Returns the single result when the request id is positive and
     * exactly one result came, else the whole Vector so a failed comparison shows what arrived.
     */
    static Object asyncGet(SnmpRequestServer rs) throws Exception {
	final Vector got = new Vector();
	rs.addResultListener(new ResultListener() {
	    public void setResult(ResultEvent e) { got.add(e.isSuccess() ? e.getVariable(0).toString() : e.getErrorString()); }
	    public void setNumericResult(int n) { }
	    public void setStringResult(String s) { }
	});
	int id = rs.sendGetRequest();
	for (int i = 0; i < 30 && got.isEmpty(); i++)
	    Thread.sleep(100);
	rs.releaseResources();
	return id > 0 && got.size() == 1 ? got.get(0) : got;
    }

    @Test public void requestServerAsyncAndStoredTables() throws Exception {
	file = Files.createTempDirectory("v3") + "/v3";
	// In-memory H2 database; DB_CLOSE_DELAY=-1 keeps it alive after connections close, so later
	// beans can read it.
	String db = "jdbc:h2:mem:beansv3;DB_CLOSE_DELAY=-1";
	SnmpRequestServer rs = requestServer();
	rs.initJdbcParams("org.h2.Driver", db, "sa", "");
	// Set before create_v3_tables so the tables it builds are stored in the database.
	rs.setV3DatabaseFlag(true);
	assertEquals(1, rs.create_v3_tables());
	// Both tables are written to `file`, which the second loop pass reads back.
	rs.getSnmpEngineTable().serialize();
	rs.getUSMTable().serialize();
	assertEquals("v3@here", asyncGet(rs));
	// Pass 0 reloads the tables from the database and pass 1 from the serialized file; each time
	// -3 shows the entries came back without discovery.
	for (int i = 0; i < 2; i++) {
	    rs = requestServer();
	    if (i == 0) {
		rs.initJdbcParams("org.h2.Driver", db, "sa", "");
		rs.readFromDatabase();
	    } else {
		rs.deSerializeUSM();
	    }
	    assertEquals(-3, rs.create_v3_tables());
	    assertEquals("v3@here", asyncGet(rs));
	}
	rs = requestServer();
	// An engine ID that is not the agent's makes the request fail with usmStatsUnknownEngineIDs
	// and code 47.
	rs.setEngineID(HexFormat.of().parseHex(TRAPD));
	String error = (String)asyncGet(rs);
	assertTrue(error, error.indexOf("usmStatsUnknownEngineIDs") != -1);
	assertEquals(47, rs.getErrorCode());
    }
}
