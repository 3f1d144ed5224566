/*
 * Loads standard MIBs through MibCorpusTest.ops() and the bundled TEST-MIB file, then checks the
 * MibModule objects built for them: node OIDs and parents, syntaxes with ranges and enums, access
 * and status, table entries and indexes, SMIv2 module identity, notifications, groups and
 * compliance, AUGMENTS and IMPLIED, SMIv1 traps, agent capabilities, and the position reported for
 * a syntax error.
 */
package com.adventnet.snmp.mibs;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;
import org.junit.Test;

/** The modules that MibOperations builds, per construct group. */
public class MibModuleTest {

    /**
     * loadMibModules takes a file or module name; the module is then looked up by its module name
     * and must exist.
     */
    static MibModule load(MibOperations ops, String file, String module) throws Exception {
	ops.loadMibModules(file);
	MibModule m = ops.getMibModule(module);
	assertNotNull(module, m);
	return m;
    }

    @Test
    public void objectTypesOfAnSmiV1Module() throws Exception {
	// Given by module name, not path, so the file is found through the MIB path of ops().
	MibModule m = load(MibCorpusTest.ops(), "RFC1213-MIB", "RFC1213-MIB");
	// getMibVersion is false for this SMIv1 module and true for the SMIv2 module below.
	assertFalse(m.getMibVersion());
	MibNode descr = m.getMibNodeByName("sysDescr");
	assertEquals(".1.3.6.1.2.1.1.1", descr.getNumberedOidString());
	assertEquals("system", descr.getParent().getLabel());
	assertEquals("DisplayString", descr.getSyntax().getName());
	assertEquals(0x04, descr.getSyntax().getType());
	// Each range is a long[] pair whose element 1 is the upper bound, here the 255 size limit.
	assertEquals(255, ((long[]) descr.getSyntax().getRanges().elementAt(0))[1]);
	assertTrue(descr.getSyntax().isSizeRange());
	assertEquals(43690, descr.getAccess());
	assertEquals("mandatory", descr.getStatus());
	assertTrue(descr.getDescription().startsWith("A textual description"));
	MibNode entry = m.getMibNodeByName("ifEntry");
	assertTrue(entry.isTableEntry());
	// A row entry carries no syntax of its own; its index names come from the INDEX clause.
	assertNull(entry.getSyntax());
	assertEquals("[ifIndex]", entry.getIndexNames().toString());
	MibNode admin = m.getMibNodeByName("ifAdminStatus");
	assertTrue(admin.isTableColumn());
	// getChild takes the subidentifier, so child 7 of ifEntry is ifAdminStatus.
	assertSame(admin, entry.getChild(7));
	assertEquals(43706, admin.getAccess());
	assertEquals("up", admin.getSyntax().getEnumLabels().elementAt(0));
	// Enum values keep definition order, so element 2 is the third value, 3.
	assertEquals(new Long(3), admin.getSyntax().getEnumValues().elementAt(2));
	assertEquals(0x41, m.getMibNodeByName("ifInOctets").getSyntax().getType());
	assertEquals(0x40, m.getMibNodeByName("ipAdEntAddr").getSyntax().getType());
	// mgmt is imported from RFC1155-SMI: the node is taken into this module under iso
	assertEquals(".1.3.6.1.2", m.getMibNodeByName("mgmt").getNumberedOidString());
	// Four getParent steps from mgmt (.1.3.6.1.2) pass internet, dod and org to reach iso (.1).
	assertEquals("iso", m.getMibNodeByName("mgmt").getParent().getParent().getParent()
	    .getParent().getLabel());
	assertTrue(m.getImports().containsKey("RFC1155-SMI"));
    }

    @Test
    public void smiV2ModuleMetadata() throws Exception {
	MibOperations ops = MibCorpusTest.ops();
	MibModule m = load(ops, "SNMPv2-MIB", "SNMPv2-MIB");
	assertTrue(m.getMibVersion());
	assertEquals("snmpMIB", m.getModuleIdentity().getLabel());
	ModuleIdentity id = m.getMibModuleIdentity();
	assertEquals("200210160000Z", id.getLastUpdated());
	// Revisions and their descriptions are counted separately and must match, 3 each.
	assertEquals(3, id.getRevisions().size());
	assertEquals(3, id.getRevisionDescriptions().size());
	assertEquals(".1.3.6.1.6.3.1.1.5.1", m.getMibNotification("coldStart").getNumberedOidString());
	assertEquals("current", m.getNotificationType("warmStart").getStatus());
	assertTrue(m.getObjectGroup("systemGroup").getObjects().contains("sysORLastChange"));
	assertEquals("[coldStart, authenticationFailure]",
	    m.getNotificationGroup("snmpBasicNotificationsGroup").getNotifications().toString());
	ModuleCompliance mc = m.getModuleCompliance("snmpBasicComplianceRev2");
	// An empty module list means the compliance names only its own module's groups.
	assertEquals("[]", mc.getModules().toString());
	assertTrue(mc.getMandatoryGroups().contains("snmpBasicNotificationsGroup"));
	assertEquals("[snmpCommunityGroup, snmpWarmStartNotificationGroup]",
	    mc.getGroups().toString());
	assertEquals(".1.3.6.1.6.3.1.2.1.2", m.getMibNodeByName("snmpBasicCompliance")
	    .getNumberedOidString());
	assertTrue(m.getImportedModules().indexOf("SNMPv2-TC") >= 0);
	// TCs of SNMPv2-TC, the SMIv2 types of SNMPv2-SMI, and zeroDotZero under ccitt
	MibModule tc = ops.getMibModule("SNMPv2-TC");
	assertEquals("255a", tc.getMibTC("DisplayString").getDisplayHint());
	assertEquals("[active, notInService, notReady, createAndGo, createAndWait, destroy]",
	    tc.getMibTC("RowStatus").getEnumLabels().toString());
	assertEquals(0x43, tc.getMibTC("TimeStamp").getType());
	assertEquals(0x41, m.getMibNodeByName("snmpInPkts").getSyntax().getType());
	MibModule smi = ops.getMibModule("SNMPv2-SMI");
	// zeroDotZero sits under ccitt at .0.0, outside the iso tree.
	assertEquals(".0.0", smi.getMibNodeByName("zeroDotZero").getNumberedOidString());
	// getMibNode also accepts the OID as an int array of subidentifiers.
	assertEquals("mib-2", smi.getMibNode(new int[] {1, 3, 6, 1, 2, 1}).getLabel());
	// the TC of an imported object resolves to the TC of SNMPv2-TC
	assertEquals(0x04, m.getMibNodeByName("sysContact").getSyntax().getType());
	assertEquals("TestAndIncr", m.getMibNodeByName("snmpSetSerialNo").getSyntax().getName());
    }

    @Test
    public void augmentsImpliedAndImportedRows() throws Exception {
	MibModule m = load(MibCorpusTest.ops(), "SNMP-COMMUNITY-MIB", "SNMP-COMMUNITY-MIB");
	MibNode ext = m.getMibNodeByName("snmpTargetAddrExtEntry");
	// getAugments returns the augmented row's name as a string, not a node.
	assertEquals("snmpTargetAddrEntry", ext.getAugments());
	assertTrue(ext.isTableEntry());
	MibNode comm = m.getMibNodeByName("snmpCommunityEntry");
	assertTrue(comm.isImplied());
	assertEquals("[snmpCommunityIndex]", comm.getIndexNames().toString());
	// The default value is kept as its source text.
	assertEquals("''H", m.getMibNodeByName("snmpCommunityContextName").getDefval());
	// the augmented row is imported from SNMP-TARGET-MIB with its OID
	assertEquals(".1.3.6.1.6.3.12.1.2.1", m.getMibNodeByName("snmpTargetAddrEntry")
	    .getNumberedOidString());
    }

    @Test
    public void smiV1Traps() throws Exception {
	MibModule m = load(MibCorpusTest.ops(), "STANDARD-MIB", "STANDARD-MIB");
	MibTrap t = m.getMibTrap("authenticationFailure");
	// The enterprise is kept as a name, and getValue is the specific trap number.
	assertEquals("snmp", t.getEnterprise());
	assertEquals(4, t.getValue());
	assertTrue(t.getDescription().startsWith("An authenticationFailure trap"));
	// An SMIv1 trap is not entered as a node, so lookup by name finds nothing.
	assertNull(m.getMibNodeByName("authenticationFailure"));
    }

    @Test
    public void twoModulesInOneFileWithAgentCapabilities() throws Exception {
	MibOperations ops = MibCorpusTest.ops();
	// Path relative to the working directory; the file holds both TEST-MIB and TEST-TC, and both
	// modules report it as their file.
	String file = new File("src/test/resources/com/adventnet/snmp/mibs/TEST-MIB.txt").getPath();
	MibModule m = load(ops, file, "TEST-MIB");
	assertEquals(file, m.getFilename());
	assertEquals(file, ops.getMibModule("TEST-TC").getFilename());
	LeafSyntax name = m.getMibNodeByName("testName").getSyntax();
	assertEquals("TestName", name.getName());
	assertEquals(0x04, name.getType());
	assertEquals("32a", name.getDisplayHint());
	// The textual convention's size upper bound, 32, carries through to the object's syntax.
	assertEquals(32, ((long[]) name.getRanges().elementAt(0))[1]);
	MibNode flags = m.getMibNodeByName("testFlags");
	assertEquals("BITS", flags.getSyntax().getName());
	// BITS names carry their bit positions as enum values; the third is 9.
	assertEquals(new Long(9), flags.getSyntax().getEnumValues().elementAt(2));
	assertEquals("{ a , c }", flags.getDefval());
	assertEquals(43708, flags.getAccess());
	assertTrue(m.getMibNodeByName("testEntry").isImplied());
	assertEquals(".1.3.6.1.4.1.99999.1.1.3", m.getMibNodeByName("testStatus")
	    .getNumberedOidString());
	AgentCapabilities caps = m.getAgentCapabilities("testCaps");
	assertEquals("Test agent 1.0", caps.getProductRelease());
	assertEquals("[SNMPv2-MIB]", caps.getSupports().toString());
	assertEquals("[systemGroup]", caps.getIncludes().toString());
	assertEquals("[sysContact]", caps.getVariations().toString());
	// The no-argument getAgentCapabilities must return the same object as the testCaps node.
	assertSame(m.getAgentCapabilities(), m.getMibNodeByName("testCaps"));
    }

    @Test
    public void syntaxErrorNamesFileAndLine() throws Exception {
	File f = File.createTempFile("BAD-MIB", ".txt");
	f.deleteOnExit();
	FileWriter w = new FileWriter(f);
	w.write("BAD-MIB DEFINITIONS ::= BEGIN\nfoo OBJECT IDENTIFIER ::= { iso 3 }\n"
	    + "bar OBJECT-TYPE\n  SYNTAX INTEGER\n  BOGUS x\n  ::= { foo 1 }\nEND\n");
	w.close();
	try {
	    new MibOperations().loadMibModule(f.getPath());
	    // Reached only if loading accepts the bad module.
	    fail();
	} catch (MibException e) {
	    assertTrue(e.getMessage(), e.getMessage().indexOf(f.getPath()) >= 0);
	    assertTrue(e.getMessage(), e.getMessage().indexOf("Line 5") >= 0);
	}
    }
}
