/*
 * Runs the MIB-aware beans against a local snmpd whose sysServices is set to 72, reading MIB files
 * from an installed Erlang snmp application. start() finds the MIB folder once for all tests and
 * stop() ends the agent. Each test builds its own bean, loads modules by name and checks that OIDs
 * given as names resolve and that values come back formatted by their MIB syntax, such as an
 * enumeration shown as label(number).
 */
package com.adventnet.snmp.beans;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpPDU;

/** The beans with MIBs: OIDs by name, results printed and values set by the MIB syntax. */
public class MibBeansTest {

    static Snmpd d;
    static String path;

    @BeforeClass public static void start() throws Exception {
	d = Snmpd.start("sysServices 72");
	String[] l = new File("/usr/lib/erlang/lib").list();
	for (int i = 0; i < l.length; i++) {
	    if (l[i].startsWith("snmp-")) {
		path = "/usr/lib/erlang/lib/" + l[i] + "/mibs";
	    }
	}
	// The path holds the mibs folder and then, after the platform path separator, its v1
	// subfolder, so modules from both folders resolve; if several snmp- folders are listed, the
	// last one is used.
	path += File.pathSeparator + path + "/v1";
    }

    @AfterClass public static void stop() throws Exception {
	d.stop();
    }

    @Test public void targetWithMibs() throws Exception {
	SnmpTarget t = new SnmpTarget();
	t.setMibOperations(new MibOperations());
	t.setMibPath(path);
	// SNMPv2-MIB is loaded at once while RFC1213-MIB is named as a module, and the OID list below
	// mixes plain names with the Module::name form.
	t.loadMibs("SNMPv2-MIB");
	t.setMibModules("RFC1213-MIB");
	t.setTargetHost("127.0.0.1");
	t.setTargetPort(d.port);
	t.setCommunity("public");
	t.setWriteCommunity("private");
	t.setTimeout(1);
	t.setRetries(0);
	t.setObjectIDList(new String[] {"ifAdminStatus.1", "sysServices.0", "RFC1213-MIB::ifDescr.1"});
	// ifAdminStatus.1 prints as its enumeration label with the number, sysServices as the
	// configured 72, and ifDescr.1 as the loopback interface.
	assertEquals("[up(1), 72, lo]", java.util.Arrays.asList(t.snmpGetList()).toString());
	t.setObjectID("sysUpTime.0");
	assertEquals("sysUpTime.0", t.getObjectID());
	// sysUpTime prints as a day and clock string; the pattern accepts an agent that has been up
	// for less than ten minutes.
	assertTrue(t.snmpGet(), t.snmpGet().matches("0 days, 00:0\\d:\\d\\d\\.\\d\\d"));
	t.setObjectID("sysLocation.0");
	assertEquals("office", t.snmpSet("office"));
	assertEquals("office", t.snmpGet());
	t.setObjectID("ifAdminStatus.1");
	try {
	    t.snmpSet("sideways");
	    fail();
	} catch (DataException e) {
	    // "sideways" is no label of ifAdminStatus, so the set throws DataException and leaves
	    // error code 32.
	    assertEquals(32, t.getErrorCode());
	}
	t.releaseResources();
    }

    @Test public void requestServerWithMibs() throws Exception {
	final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<String>();
	SnmpRequestServer s = new SnmpRequestServer();
	s.setMibOperations(new MibOperations());
	s.setMibPath(path);
	s.setMibModules("SNMPv2-MIB");
	s.setTargetHost("127.0.0.1");
	s.setTargetPort(d.port);
	s.setWriteCommunity("private");
	s.setTimeout(1);
	s.setRetries(0);
	s.addResultListener(new ResultListener() {
	    public void setResult(ResultEvent e) { }
	    public void setNumericResult(int n) { got.add("" + n); }
	    public void setStringResult(String text) { got.add(text); }
	});
	s.setObjectID("sysObjectID.0");
	assertEquals("sysObjectID.0", s.getObjectID());
	s.sendGetRequest();
	// sysObjectID prints as an OID name relative to enterprises.
	assertEquals("enterprises.8072.3.2.10", got.poll(3, TimeUnit.SECONDS));
	s.setObjectID("sysLocation.0");
	s.sendSetRequest("lab");
	assertEquals("lab", got.poll(3, TimeUnit.SECONDS));
	try {
	    // 256 characters, one more than the 255 a DisplayString allows, so the server refuses the
	    // set with DataException.
	    s.sendSetRequest(new String(new char[256]).replace('\0', 'x'));
	    fail();
	} catch (DataException e) {
	}
	s.releaseResources();
    }

    @Test public void trapReceiverWithMibs() throws Exception {
	final LinkedBlockingQueue<SnmpPDU> got = new LinkedBlockingQueue<SnmpPDU>();
	SnmpTarget t = new SnmpTarget();
	t.setMibOperations(new MibOperations());
	t.releaseResources();
	SnmpTrapReceiver r = new SnmpTrapReceiver();
	r.setMibPath(path);
	r.setMibModules("SNMPv2-MIB");
	int port = Snmpd.freeUdpPort();
	r.setPort(port);
	r.addTrapListener(new TrapListener() {
	    public void receivedTrap(TrapEvent e) { got.add(e.getTrapPDU()); }
	});
	// The empty uptime argument lets snmptrap fill in its own value; the trap carries sysLocation
	// "lab" as its extra binding.
	new ProcessBuilder("snmptrap", "-v2c", "-c", "public", "127.0.0.1:" + port, "", ".1.3.6.1.6.3.1.1.5.1",
	    ".1.3.6.1.2.1.1.6.0", "s", "lab").start().waitFor();
	SnmpPDU p = got.poll(3, TimeUnit.SECONDS);
	MibOperations ops = r.getMibOperations();
	// Binding 0 is the uptime, so the trap OID is binding 1 and the extra value binding 2;
	// toString through the receiver's MibOperations shows names and the coldStart label.
	assertEquals("snmpTrapOID.0: coldStart", ops.toString(p.getVariableBinding(1)));
	assertEquals("sysLocation.0: lab", ops.toString(p.getVariableBinding(2)));
	r.releaseResources();
    }
}
