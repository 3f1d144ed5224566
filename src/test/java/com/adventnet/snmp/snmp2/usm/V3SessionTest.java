/*
 * Starts one Snmpd agent for the whole class, with a fixed engine ID and a USM user for each level
 * and protocol. Before each test a fresh SnmpAPI and a v3 session to the agent are opened, and
 * after it both are closed. init wraps USMUtils.init_v3_parameters, which discovers the engine,
 * synchronizes time and puts the user in the API's tables. send builds a one-binding PDU for a
 * user and sends it synchronously. The agent is shared, so the SET, the restart and the cloned
 * user in some tests stay in its state for later tests.
 */
package com.adventnet.snmp.snmp2.usm;

import static org.junit.Assert.*;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.snmp2.*;
import java.math.BigInteger;
import org.junit.*;

/** SNMPv3 through SnmpSession and USMUtils against snmpd with USM users. */
public class V3SessionTest {

    /**
     * Matches the exactEngineID given to the agent below.
     */
    static final byte[] EID = USMUtilsTest.hex("80001f880475736d74657374");
    static Snmpd d;
    SnmpAPI api;
    SnmpSession s;
    /**
     * Null unless a test sets it; JUnit makes a new instance for each test, so it starts null
     * every time.
     */
    byte[] pduEngineID;

    @BeforeClass
    public static void agent() throws Exception {
	// Each createUser is paired with a rouser or rwuser line at its level; only rwadmin can write.
	d = Snmpd.start("exactEngineID 0x80001f880475736d74657374\n"
	    + "createUser noauthuser\n"
	    + "createUser md5user MD5 md5authpass\ncreateUser shauser SHA shaauthpass\n"
	    + "createUser md5des MD5 md5authpass DES md5privpass\ncreateUser shades SHA shaauthpass DES shaprivpass\n"
	    + "createUser md5aes MD5 md5authpass AES md5privpass\ncreateUser shaaes SHA shaauthpass AES shaprivpass\n"
	    + "createUser rwadmin SHA adminauthpass AES adminprivpass\n"
	    + "rouser noauthuser noauth\nrouser md5user auth\nrouser shauser auth\n"
	    + "rouser md5des priv\nrouser shades priv\nrouser md5aes priv\nrouser shaaes priv\nrwuser rwadmin priv");
    }

    @AfterClass
    public static void stopAgent() throws Exception {
	d.stop();
    }

    @Before
    public void open() throws Exception {
	api = new SnmpAPI();
	s = open(api);
    }

    static SnmpSession open(SnmpAPI api) throws Exception {
	SnmpSession s = new SnmpSession(api);
	s.setPeername("127.0.0.1");
	s.setRemotePort(d.port);
	s.setVersion(3);
	// 1500 ms and no retries make each request go out once and fail quickly.
	s.setTimeout(1500);
	s.setRetries(0);
	s.open();
	return s;
    }

    @After
    public void close() {
	s.close();
	api.close();
    }

    SnmpPDU send(String user, int command, String oid, SnmpVar value) throws Exception {
	SnmpPDU pdu = new SnmpPDU();
	pdu.setCommand((byte)command);
	pdu.setUserName(user.getBytes());
	pdu.setEngineID(pduEngineID);
	pdu.addVariableBinding(new SnmpVarBind(new SnmpOID(oid), value == null ? new SnmpNull() : value));
	// 0xA5 is GetBulk; three repetitions give the three bindings checked in requestsAtEveryLevel.
	if(command == 0xA5)
	    pdu.setMaxRepetitions(3);
	return s.syncSend(pdu);
    }

    void init(String user, byte[] engineID, int auth, String authPw, String privPw, int priv, boolean check) throws SnmpException {
	USMUtils.init_v3_parameters(user, engineID, auth, authPw, privPw, null, s, check, priv);
    }

    /** Discovery with user "initial" fills the engine table; time sync fills the user table. */
    @Test
    public void discoveryAndTimeSync() throws Exception {
	// Auth protocol 22 is SHA and privacy 49 is AES; with no engine ID, discovery fills it in.
	init("shaaes", null, 22, "shaauthpass", "shaprivpass", 49, true);
	// The engine entry is looked up under "localhost" and the agent port.
	SnmpEngineEntry engine = api.getSnmpEngine().getEntry("localhost", d.port);
	assertArrayEquals(EID, engine.getEngineID());
	USMUserEntry user = api.getSecurityProvider().getTable(3).getEntry("shaaes".getBytes(), EID);
	// Level 3 is auth plus priv, the two low message flag bits.
	assertEquals(3, user.getSecurityLevel());
	assertTrue(engine.getEngineBoots() >= 1 && engine.getEngineTime() >= 0);
	// The engine ID given: no discovery, DES by default.
	USMUtils.init_v3_parameters("md5des", EID, 21, "md5authpass", "md5privpass", null, s, true);
	assertEquals(50, api.getSecurityProvider().getTable(3).getEntry("md5des".getBytes(), EID).getPrivProtocol());
    }

    /** The host and the host and port given are discovered and synchronized, not the session's peer or port. */
    @Test
    public void discoveryOfTheTargetGiven() throws Exception {
	s.setPeername("127.0.0.2");
	USMUtils.init_v3_parameters("md5user", 21, "md5authpass", null, "127.0.0.1", s);
	s.setRemotePort(0);
	USMUtils.init_v3_parameters("shauser", 22, "shaauthpass", null, "127.0.0.1", d.port, s);
	// Level 1 is auth without priv, the level given to shauser.
	assertEquals(1, api.getSecurityProvider().getTable(3).getEntry("shauser".getBytes(), EID).getSecurityLevel());
    }

    /** GET for every level and protocol; GETNEXT, GETBULK and SET with authPriv users. */
    @Test
    public void requestsAtEveryLevel() throws Exception {
	// Each row holds the name, the auth protocol code, the auth password, the privacy password and
	// the privacy code.
	String[][] users = {{"noauthuser", "20", null, null, "50"}, {"md5user", "21", "md5authpass", null, "50"},
			    {"shauser", "22", "shaauthpass", null, "50"}, {"md5des", "21", "md5authpass", "md5privpass", "50"},
			    {"shades", "22", "shaauthpass", "shaprivpass", "50"}, {"md5aes", "21", "md5authpass", "md5privpass", "49"},
			    {"shaaes", "22", "shaauthpass", "shaprivpass", "49"}, {"rwadmin", "22", "adminauthpass", "adminprivpass", "49"}};
	for(int i = 0; i < users.length; i++) {
	    String[] u = users[i];
	    // Only the first user runs discovery; later ones reuse EID, and check is false.
	    init(u[0], i == 0 ? null : EID, Integer.parseInt(u[1]), u[2], u[3], Integer.parseInt(u[4]), false);
	    // .1.3.6.1.6.3.10.2.1.3.0 is snmpEngineTime, an integer.
	    SnmpPDU r = send(u[0], 0xA0, ".1.3.6.1.6.3.10.2.1.3.0", null);
	    assertEquals(u[0], (byte)0xA2, r.getCommand());
	    assertTrue(u[0], r.getVariable(0) instanceof SnmpInt);
	}
	// 0xA1 is GetNext; the first object under the system group is sysDescr.0.
	assertEquals(".1.3.6.1.2.1.1.1.0", send("md5aes", 0xA1, ".1.3.6.1.2.1.1", null).getObjectID(0).toString());
	assertEquals(3, send("shades", 0xA5, ".1.3.6.1.2.1.1", null).getVariableBindings().size());
	// 0xA3 is Set; rwadmin writes sysLocation.0, and shaaes reads it back next.
	assertEquals(0, send("rwadmin", 0xA3, ".1.3.6.1.2.1.1.6.0", new SnmpString("set-by-v3")).getErrstat());
	assertEquals("set-by-v3", send("shaaes", 0xA0, ".1.3.6.1.2.1.1.6.0", null).getVariable(0).toString());
    }

    /**
     * init must throw an SnmpException whose message holds text, and afterwards the user table
     * must have no entry for that user.
     */
    void assertError(String text, String user, byte[] engineID, int auth, String authPw, String privPw) {
	try {
	    init(user, engineID, auth, authPw, privPw, 50, true);
	    fail(text);
	} catch (SnmpException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains(text));
	}
	// With no engine ID given, the entry would have been stored under the discovered EID.
	assertNull(api.getSecurityProvider().getTable(3).getEntry(user.getBytes(), engineID == null ? EID : engineID));
    }

    /** Unknown user, wrong password, unsupported level and unknown engine ID reach the caller. */
    @Test
    public void securityErrors() throws Exception {
	assertError("The User does not exist.", "nosuchuser", null, 20, null, null);
	assertError("The authProtocol or the authPassword is wrong", "md5user", EID, 21, "wrongpassword", null);
	assertError("Unsupported Security Level - AUTH_PRIV", "md5user", EID, 21, "md5authpass", "md5privpass");
	assertError("The EngineID is Wrong", "md5user", USMUtilsTest.hex("8000000001020304"), 21, "md5authpass", null);
	// A user unknown to the agent gets a Report (0xA8) whose first binding is the unknown user
	// names counter.
	SnmpPDU r = send("nobody", 0xA0, ".1.3.6.1.2.1.1.5.0", null);
	assertEquals((byte)0xA8, r.getCommand());
	assertEquals(USMUserEntry.UKN_USERNAMES_OID, r.getObjectID(0));
    }

    /**
     * After the agent restarts with a higher boot count, one notInTimeWindow
     * report brings the new boots and time and one resend is made.
     */
    @Test
    public void resendAfterAgentRestart() throws Exception {
	init("md5user", EID, 21, "md5authpass", null, 50, false);
	// The engine entry is kept so the boot count can be read again after the restart.
	SnmpEngineEntry engine = api.getSecurityProvider().getTable(3).getEntry("md5user".getBytes(), EID).getEngineEntry();
	int boots = engine.getEngineBoots();
	d.stop();
	d.launch();
	pduEngineID = EID;
	assertEquals((byte)0xA2, send("md5user", 0xA0, ".1.3.6.1.2.1.1.5.0", null).getCommand());
	// The same entry object now holds the agent's new boot count, one higher.
	assertEquals(boots + 1, engine.getEngineBoots());
    }

    /** The tables written on discovery and time sync are read back from H2 and from the serialized files. */
    @Test
    public void tablesStoredAndReadBack() throws Exception {
	// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so a second
	// SnmpAPI can read it.
	String db = "jdbc:h2:mem:usm;DB_CLOSE_DELAY=-1", file = java.nio.file.Files.createTempDirectory("v3") + "/v3";
	api.initJdbcParams("org.h2.Driver", db, "sa", "");
	api.setV3DatabaseFlag(true);
	api.setV3ConfigTable(file);
	init("md5aes", null, 21, "md5authpass", "md5privpass", 49, false);
	// Writes the engine and user tables to files under the path given to setV3ConfigTable.
	api.getSnmpEngine().serialize();
	api.getSecurityProvider().getTable(3).serialize();
	// Pass 0 loads the tables from the database and pass 1 from the files; each new API opens a
	// session with no init. An authPriv reply, flags 3, shows that keys and engine values came
	// back.
	for(int i = 0; i < 2; i++) {
	    SnmpAPI other = new SnmpAPI();
	    if(i == 0) {
		other.initJdbcParams("org.h2.Driver", db, "sa", "");
		other.getSnmpEngine().readFromDatabase();
		other.getSecurityProvider().getTable(3).readFromDatabase();
	    } else {
		other.setV3ConfigTable(file);
		other.getSnmpEngine().deSerialize();
		other.getSecurityProvider().getTable(3).deSerialize();
	    }
	    // The previous session is closed before it is replaced; @After closes the last one.
	    s.close();
	    s = open(other);
	    SnmpPDU r = send("md5aes", 0xA0, ".1.3.6.1.2.1.1.5.0", null);
	    assertEquals((byte)0xA2, r.getCommand());
	    assertEquals(3, r.getMsg().getMsgFlags() & 3);
	    other.close();
	}
    }

    /** usmUserAuthKeyChange of a user cloned on the agent, SET with the value of getKeyChange. */
    @Test
    public void keyChange() throws Exception {
	// snmpusm clones rwadmin into kcclone, so kcclone starts with rwadmin's keys; run returns the
	// exit code.
	assertEquals(0, V3TrapTest.run("snmpusm -v3 -l authPriv -u rwadmin -a SHA -A adminauthpass -x AES -X adminprivpass 127.0.0.1:"
				       + d.port + " create kcclone rwadmin"));
	init("rwadmin", EID, 22, "adminauthpass", "adminprivpass", 49, false);
	// 13 and 11 are the lengths of the two passwords.
	byte[] oldKey = USMUtils.password_to_key(22, "adminauthpass".getBytes(), 13, EID);
	byte[] newKey = USMUtils.password_to_key(22, "newauthpass".getBytes(), 11, EID);
	// The KeyChange value is built for SHA, with 20-byte keys and a 20-byte random part.
	byte[] value = USMUtils.getKeyChange(22, false, 20, 20, newKey, oldKey, new byte[20]);
	pduEngineID = EID;
	// Column 6 of a usmUserEntry row is usmUserAuthKeyChange, indexed by engine ID and user name.
	SnmpOID column = new SnmpOID(USMUtils.getUsmEntryOid("kcclone".getBytes(), EID, 6));
	assertEquals(0, send("rwadmin", 0xA3, column.toString(), new SnmpString(value)).getErrstat());
	// The old password must now fail for kcclone.
	assertError("The authProtocol or the authPassword is wrong", "kcclone", EID, 22, "adminauthpass", null);
	// The new password must now be accepted for kcclone; an exception here fails the test.
	init("kcclone", EID, 22, "newauthpass", null, 50, false);
    }
}
