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

/** SnmpTarget's synchronous jobs against Debian's snmpd. */
public class SnmpTargetTest {

    static final String SYS = ".1.3.6.1.2.1.1.", DESCR = SYS + "1.0", CONTACT = SYS + "4.0", LOCATION = SYS + "6.0";
    static Snmpd d;

    @BeforeClass public static void start() throws Exception {
	d = Snmpd.start("sysContact me@here\nsysServices 72");
    }

    @AfterClass public static void stop() throws Exception {
	d.stop();
    }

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
	t.releaseResources();
    }

    @Test public void getErrors() throws Exception {
	SnmpTarget t = target(0, CONTACT, SYS + "99.0");
	assertNull(t.snmpGetVariables());
	assertEquals(2, t.getErrorCode());
	assertEquals(2, t.getErrorIndex());
	assertTrue(t.getErrorString(), t.getErrorString().indexOf("There is no such variable name in this MIB") != -1);
	t.setSnmpVersion(1);
	t.snmpGetVariables();
	assertEquals(128, t.getExceptionCode());
	assertTrue(t.getErrorString(), t.getErrorString().indexOf("No such object") != -1);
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
	assertEquals(SYS + "1.0", t.snmpGetNextVariableBindings()[0].getObjectID().toString());
	SnmpVarBind[] b = t.snmpGetNextVariableBindings();
	assertEquals(SYS + "2.0", b[0].getObjectID().toString());
	assertEquals(SYS + "5.0", b[1].getObjectID().toString());
	t.setSnmpOIDList(oids(SYS + "1", SYS + "9.1.2"));
	t.setNonRepeaters(1);
	t.setMaxRepetitions(3);
	SnmpVarBind[][] bulk = t.snmpGetBulkVariableBindings();
	assertEquals(SYS + "1.0", bulk[0][0].getObjectID().toString());
	assertEquals(3, bulk[1].length);
	assertEquals(SYS + "9.1.2.3", bulk[1][2].getObjectID().toString());
	t.releaseResources();
    }

    @Test public void walkAndCompleteResponse() {
	SnmpTarget t = target(1, SYS + "9.1.2", SYS + "9.1.3");
	SnmpVarBind[][] rows = t.snmpGetAllVariableBindings();
	assertTrue(rows.length > 3);
	for (int i = 0; i < rows.length; i++)
	    assertEquals(SYS + "9.1.3." + (i + 1), rows[i][1].getObjectID().toString());
	t.setSnmpVersion(0);
	t.setSnmpOIDList(oids(DESCR, SYS + "2.0", SYS + "98.0", SYS + "3.0", CONTACT));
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
	assertNull(t.snmpSetVariables(new SnmpVar[] {new SnmpString("there"), new SnmpString("x")}));
	assertEquals(17, t.getErrorCode());
	assertEquals(2, t.getErrorIndex());
	try {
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
	t.snmpGetVariable();
	assertTrue(((ResultEvent)got.get(0)).isSuccess());
	assertEquals(new Integer(72), got.get(1));
	String lines = new String(Files.readAllBytes(log.toPath()));
	assertTrue(lines, lines.indexOf("snmpGetVariable") != -1);
	t.removeLogClient();
	t.setSendTimeoutEvents(true);
	t.setTargetPort(Snmpd.freeUdpPort());
	assertEquals(SnmpPropertyChangeEvent.PORT, ((SnmpPropertyChangeEvent)got.get(2)).getType());
	t.snmpGetVariable();
	assertFalse(((ResultEvent)got.get(3)).isSuccess());
	assertEquals(lines, new String(Files.readAllBytes(log.toPath())));
	t.releaseResources();
    }
}
