package com.adventnet.snmp.beans;

import static org.junit.Assert.*;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.snmp2.*;

/** SNMPv3 through the beans against Debian's snmpd and snmptrapd. */
public class SnmpV3BeansTest {

    static final String SYS = ".1.3.6.1.2.1.1.", CONTACT = SYS + "4.0", LOCATION = SYS + "6.0";
    static Snmpd d;

    @BeforeClass public static void start() throws Exception {
	d = Snmpd.start("sysContact v3@here\nexactEngineID 0x80001f880475736d74657374\n"
		+ "createUser noauthuser\ncreateUser md5user MD5 md5authpass\n"
		+ "createUser md5des MD5 md5authpass DES md5privpass\ncreateUser shaaes SHA shaauthpass AES shaprivpass\n"
		+ "rouser noauthuser noauth\nrouser md5user auth\nrouser md5des priv\nrwuser shaaes priv");
    }

    @AfterClass public static void stop() throws Exception {
	d.stop();
    }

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
	t.setSnmpOIDList(oids(CONTACT));
	return t;
    }

    static SnmpOID[] oids(String... s) {
	SnmpOID[] o = new SnmpOID[s.length];
	for (int i = 0; i < s.length; i++)
	    o[i] = new SnmpOID(s[i]);
	return o;
    }

    @Test public void tablesAtEachLevelThenRequests() throws Exception {
	Object[][] users = {{"noauthuser", 20, "", 50, ""}, {"md5user", 21, "md5authpass", 50, ""},
		{"md5des", 21, "md5authpass", 50, "md5privpass"}, {"shaaes", 22, "shaauthpass", 49, "shaprivpass"}};
	SnmpTarget t = null;
	for (int i = 0; i < users.length; i++) {
	    Object[] u = users[i];
	    t = target((String)u[0], (Integer)u[1], (String)u[2], (Integer)u[3], (String)u[4]);
	    assertEquals(u[0] + " " + t.getErrorString(), 1, t.create_v3_tables());
	    assertEquals(u[0] + " " + t.getErrorString(), "v3@here", String.valueOf(t.snmpGetVariable()));
	    assertEquals(-3, t.create_v3_tables());
	    if (i < users.length - 1)
		t.releaseResources();
	}
	t.setSnmpOIDList(oids(SYS + "4", SYS + "9.1.2"));
	assertEquals("v3@here", t.snmpGetNextVariableBindings()[0].getVariable().toString());
	t.setSnmpOIDList(oids(SYS + "9.1.2"));
	t.setMaxRepetitions(2);
	assertEquals(2, t.snmpGetBulkVariableBindings()[0].length);
	t.setSnmpOIDList(oids(SYS + "9.1.2"));
	assertTrue(t.snmpGetAllVariableBindings().length > 3);
	t.setSnmpOIDList(oids(LOCATION));
	assertEquals("set-by-v3", t.snmpSetVariable(new SnmpString("set-by-v3")).toString());
	assertEquals("set-by-v3", t.snmpGetVariable().toString());
	t.releaseResources();
    }

    @Test public void failuresMappedToCodes() throws Exception {
	Object[][] cases = {{"nosuchuser", 21, "md5authpass", "", -2, 46}, {"md5user", 21, "wrongauthpass", "", -2, 48},
		{"md5des", 21, "md5authpass", "wrongprivpass", 1, 53}, {"md5user", 21, "md5authpass", "md5privpass", 1, 44}};
	for (int i = 0; i < cases.length; i++) {
	    Object[] c = cases[i];
	    SnmpTarget t = target((String)c[0], (Integer)c[1], (String)c[2], 50, (String)c[3]);
	    t.validateUser(true);
	    int r = t.create_v3_tables();
	    assertEquals(c[0] + " " + t.getErrorString(), c[4], r);
	    assertEquals(c[0] + " " + t.getErrorString(), c[5], t.getErrorCode());
	    assertEquals(ErrorMessages.getErrorString((Integer)c[5]), t.getErrorString());
	    t.releaseResources();
	}
	SnmpTarget t = target("md5user", 21, "md5authpass", 50, "");
	t.setTargetPort(Snmpd.freeUdpPort());
	assertEquals(-1, t.create_v3_tables());
	assertEquals(51, t.getErrorCode());
	t.setTargetPort(d.port);
	assertEquals(1, t.create_v3_tables());
	t.setPrincipal("nosuchuser");
	assertNull(t.snmpGetVariable());
	assertEquals(t.getErrorString(), 46, t.getErrorCode());
	t.releaseResources();
    }
}
