package com.adventnet.snmp.beans;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

public class SnmpTargetTest {

    static Snmpd d;

    @BeforeClass
    public static void start() throws Exception {
	d = Snmpd.start("sysContact me@here");
    }

    @AfterClass
    public static void stop() throws Exception {
	d.stop();
    }

    static SnmpTarget target() {
	SnmpTarget t = new SnmpTarget();
	t.setTargetHost("127.0.0.1");
	t.setTargetPort(d.port);
	t.setCommunity("public");
	t.setTimeout(1);
	t.setRetries(0);
	return t;
    }

    @Test
    public void get() {
	SnmpTarget t = target();
	t.setSnmpOID(new SnmpOID(".1.3.6.1.2.1.1.4.0"));
	SnmpVar v = t.snmpGetVariable();
	assertEquals(t.getErrorString(), "me@here", String.valueOf(v));
	t.releaseResources();
    }
}
