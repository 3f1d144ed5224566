package com.adventnet.snmp.mibs;

import static org.junit.Assert.*;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import java.util.Collections;
import org.junit.Test;

/** Loading, names and OIDs, and values by MIB syntax through MibOperations. */
public class MibOperationsTest {

    static MibOperations loaded() throws Exception {
	MibOperations ops = MibCorpusTest.ops();
	ops.loadMibModules("SNMPv2-MIB;RFC1213-MIB "
	    + "\"src/test/resources/com/adventnet/snmp/mibs/TEST-MIB.txt\"");
	return ops;
    }

    @Test
    public void loadListAndUnload() throws Exception {
	MibOperations ops = loaded();
	assertEquals("[RFC1155-SMI, RFC1213-MIB, SNMPv2-MIB, SNMPv2-SMI, SNMPv2-TC, "
	    + "TEST-MIB, TEST-TC]", sorted(ops.getMibModuleNames()));
	assertEquals("RFC1213-MIB", ops.getModuleNameDefinition("RFC1213-MIB"));
	ops.unloadMibModule("RFC1213-MIB");
	assertNull(ops.getMibModule("RFC1213-MIB"));
	assertNull(ops.getSnmpOID("RFC1213-MIB::ifDescr.2"));
	try {
	    ops.loadMibModule("NO-SUCH-MIB");
	    fail();
	} catch (MibException e) {
	    assertEquals("File not found: NO-SUCH-MIB", e.getMessage());
	}
    }

    static String sorted(java.util.Enumeration e) {
	java.util.List l = Collections.list(e);
	Collections.sort(l);
	return l.toString();
    }

    @Test
    public void namesAndOids() throws Exception {
	MibOperations ops = loaded();
	assertEquals(".1.3.6.1.2.1.1.1.0", ops.getSnmpOID("sysDescr.0").toString());
	assertEquals(".1.3.6.1.2.1.2.2.1.2.2", ops.getSnmpOID("RFC1213-MIB::ifDescr.2").toString());
	assertEquals(".1.3.6.1.2.1.1.5.0",
	    ops.getSnmpOID(".iso.org.dod.internet.mgmt.mib-2.system.sysName.0").toString());
	assertEquals(".1.3.6.1.2.1.1.5.0", ops.getSnmpOID("system.5.0").toString());
	assertEquals(".1.3.6.1.4.1.2021", ops.getSnmpOID(".1.3.6.1.4.1.2021").toString());
	assertEquals(".1.3.6.1.2.1.1.3.0", ops.getSnmpOID("1.3.0").toString());
	assertEquals(".1.3.6.1.2.1.1.3.0", ops.getSnmpOID("1.3.6.1.2.1.1.3.0").toString());
	assertNull(ops.getSnmpOID("noSuchObject.0"));
	assertNull(ops.getSnmpOID("mib-2.system.ifDescr"));
	SnmpOID oid = new SnmpOID(".1.3.6.1.2.1.2.2.1.2.7");
	assertEquals("ifDescr", ops.getMibNode(oid).getLabel());
	assertEquals("ifDescr.7", ops.toString(oid));
	assertEquals("ifDescr.7", ops.toShortString(oid));
	assertEquals("testMib.9.1", ops.toString(new SnmpOID(".1.3.6.1.4.1.99999.9.1")));
	assertNull(ops.getMibNode(new SnmpOID(".1.3.6.1.4.1.99999.9.1")));
	assertEquals("sysUpTime", ops.getMibNode("sysUpTime").getLabel());
	assertEquals("testStatus", ops.getMibNode(".1.3.6.1.4.1.99999.1.1.3.3.97.98.99").getLabel());
    }

    static SnmpVar create(MibOperations ops, String name, String value) throws SnmpException {
	return ops.getMibNode(name).getSyntax().createVariable(value);
    }

    static void invalid(MibOperations ops, String name, String value) {
	try {
	    create(ops, name, value);
	    fail(name + " " + value);
	} catch (SnmpException e) {
	}
    }

    @Test
    public void valuesBySyntax() throws Exception {
	MibOperations ops = loaded();
	assertEquals(2, create(ops, "ifAdminStatus", "down").toValue());
	assertEquals(1, create(ops, "ifAdminStatus", "up(1)").toValue());
	assertEquals(3, create(ops, "ifAdminStatus", "3").toValue());
	invalid(ops, "ifAdminStatus", "7");
	invalid(ops, "ifAdminStatus", "sideways");
	assertEquals(4, create(ops, "testStatus", "createAndGo").toValue());
	assertEquals("contact", create(ops, "sysContact", "contact").toValue());
	invalid(ops, "sysContact", new String(new char[256]).replace('\0', 'x'));
	invalid(ops, "testName", "");
	assertEquals(127, create(ops, "sysServices", "127").toValue());
	invalid(ops, "sysServices", "128");
	assertEquals(".1.3.6.1.2.1.1.1", create(ops, "sysObjectID", "sysDescr").toString());
	assertEquals(".1.3.6.1.4.1", create(ops, "sysObjectID", "1.3.6.1.4.1").toString());
	invalid(ops, "sysObjectID", "noSuchObject");
	assertEquals("10.0.0.1", create(ops, "ipAdEntAddr", "10.0.0.1").toString());
	invalid(ops, "ipAdEntAddr", "10.0.0");
	assertEquals(4294967295L, create(ops, "ifInOctets", "4294967295").toValue());
	invalid(ops, "ifInOctets", "-1");
	assertTrue(create(ops, "sysUpTime", "100") instanceof SnmpTimeticks);
	SnmpVar bits = create(ops, "testFlags", "{b, c}");
	assertEquals("\u0040\u0040", bits.toString());
	invalid(ops, "testFlags", "d");
	MibTC mac = ops.getMibModule("SNMPv2-TC").getMibTC("MacAddress");
	assertEquals("\u0000\u001a\u002b\u003c\u004d\u005e",
	    mac.createVariable("00:1a:2b:3c:4d:5e").toString());
	invalid(ops, "ifAdminStatus", null);

	// printing by syntax
	assertEquals("down(2)", ops.toString(new SnmpInt(2), ops.getSnmpOID("ifAdminStatus.3")));
	assertEquals("9", ops.toString(new SnmpInt(9), ops.getSnmpOID("ifAdminStatus.3")));
	assertEquals("1 day, 02:03:04.05", ops.toString(new SnmpTimeticks(9378405),
	    ops.getSnmpOID("sysUpTime.0")));
	assertEquals("b(1) c(9)", ops.toString(bits, ops.getSnmpOID("testFlags.1.97")));
	assertEquals("sysDescr", ops.toString(new SnmpOID(".1.3.6.1.2.1.1.1"),
	    ops.getSnmpOID("sysObjectID.0")));
	assertEquals("00:1a:2b:3c:4d:fe", mac.format(mac.createVariable("00:1a:2b:3c:4d:fe"), false));
	SnmpString odd = new SnmpString("ab\u0001c");
	assertEquals("61 62 01 63", ops.toString(odd, ops.getSnmpOID("ifPhysAddress.1")));
	assertEquals("ab\u0001c", ops.toString(odd, ops.getSnmpOID("sysDescr.0")));
	SnmpString date = new SnmpString(new byte[] {7, (byte) 0xe8, 1, 2, 3, 4, 5, 6, '+', 1, 0});
	assertEquals("07 e8 01 02 03 04 05 06 2b 01 00", ops.toString(date, ops.getSnmpOID("testTime.0")));
	assertEquals("sysDescr.0: ab\u0001c", ops.toString(new SnmpVarBind(
	    ops.getSnmpOID("sysDescr.0"), odd)));
	ops.setIgnoreSpecificControlCodes(true);
	assertEquals("abc", ops.toString(odd, ops.getSnmpOID("sysDescr.0")));
	assertEquals("abc", ops.toString(odd, ops.getSnmpOID("ifPhysAddress.1")));
    }
}
