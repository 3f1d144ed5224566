/*
 * Checks that parsed MIB modules survive three storage paths: compiled .cmi/.cds files,
 * Java-serialized module files and a JDBC database. Each test copies the MIB texts into a fresh
 * temporary folder with copy(), parses them once, and captures the result as text with dump(). It
 * then hides or removes the sources so only the stored form can be read, reloads, and requires the
 * same dump. The static dirs list collects every folder copy() creates so that clean() can delete
 * them after the class has run.
 */
package com.adventnet.snmp.mibs;

import static org.junit.Assert.*;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.beans.SnmpTrapReceiver;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.Test;

/** Parsed MIBs stored and loaded again: compiled files, serialized modules, database. */
public class MibStoreTest {

    /**
     * One space-separated list handed to loadMibModules; it mixes module names with the file name
     * TEST-MIB.txt, which copy() places in the same folder.
     */
    static final String MIBS = "SNMPv2-MIB RFC1213-MIB STANDARD-MIB TEST-MIB.txt";

    /**
     * Shared by all tests: each folder that copy() creates is added here and removed by clean().
     */
    static Vector dirs = new Vector();

    @AfterClass public static void clean() {
	// Deletes the files of each folder and then the folder itself; this goes only one level deep,
	// which is enough because copy() never creates subfolders.
	for (int d = 0; d < dirs.size(); d++) {
	    File[] l = ((File) dirs.get(d)).listFiles();
	    for (int i = 0; i < l.length; i++) {
		l[i].delete();
	    }
	    ((File) dirs.get(d)).delete();
	}
    }

    /** A folder holding a copy of the erlang-snmp MIB texts. */
    static File copy() throws Exception {
	// A new folder for each call, so renaming files in one test cannot affect another.
	File dir = Files.createTempDirectory("mibs").toFile();
	dirs.add(dir);
	String e = MibCorpusTest.erlangMibs();
	// Both the MIB folder and its v1 subfolder are scanned, and only files ending in .mib are
	// copied; a name found in both would make Files.copy fail because the target already exists.
	String[] from = {e, e + "/v1"};
	for (int d = 0; d < from.length; d++) {
	    File[] l = new File(from[d]).listFiles();
	    for (int i = 0; i < l.length; i++) {
		if (l[i].getName().endsWith(".mib")) {
		    Files.copy(l[i].toPath(), new File(dir, l[i].getName()).toPath());
		}
	    }
	}
	// The path is relative to the working directory, so the tests must be run from the project
	// root.
	Files.copy(new File("src/test/resources/com/adventnet/snmp/mibs/TEST-MIB.txt").toPath(),
	    new File(dir, "TEST-MIB.txt").toPath());
	return dir;
    }

    /** The modules' nodes, syntaxes, TCs and traps with their texts, one line each, sorted. */
    static String dump(MibOperations ops) {
	// Each line begins with the module name and is sorted at the end, so two MibOperations give
	// equal strings whenever their modules hold the same content, whatever order the enumerations
	// return.
	Vector lines = new Vector();
	for (Enumeration m = ops.getMibModules(); m.hasMoreElements();) {
	    MibModule mod = (MibModule) m.nextElement();
	    lines.add(mod.getName() + " imports " + mod.getImports() + " " + mod.getPreModuleComments());
	    for (Enumeration e = mod.nodeList.elements(); e.hasMoreElements();) {
		MibNode n = (MibNode) e.nextElement();
		LeafSyntax s = n.getSyntax();
		lines.add(mod.getName() + " " + n.getLabel() + " " + n.getNumberedOIDString() + " " + n.getModuleName()
		    + " " + n.getChildList() + " " + n.getAccess() + " " + n.getStatus() + " " + n.getDescription()
		    + " " + n.getReference() + " " + n.getIndexNames() + n.isImplied() + " " + n.getAugments()
		    + " " + n.getObjects() + " " + n.getDefval() + " " + n.getUnits() + " " + n.isTableEntry()
		    + (s == null ? "" : " " + s.getName() + " " + s.getType() + " " + s.getBaseName() + " "
		       + s.getEnumLabels() + s.getEnumValues() + " " + s.getRanges().size() + s.isSizeRange()
		       + " " + s.getDisplayHint()));
	    }
	    for (Enumeration e = mod.getDefinedTCs(); e.hasMoreElements();) {
		MibTC tc = (MibTC) e.nextElement();
		lines.add(mod.getName() + " TC " + tc.getName() + " " + tc.getType() + " " + tc.getBaseName() + " "
		    + tc.getDisplayHint() + " " + tc.getEnumLabels() + " " + tc.getDescription());
	    }
	    for (Enumeration e = mod.getDefinedTraps(); e.hasMoreElements();) {
		MibTrap t = (MibTrap) e.nextElement();
		lines.add(mod.getName() + " trap " + t.getName() + " " + t.getEnterprise() + " " + t.getVariables()
		    + " " + t.getValue() + " " + t.getDescription());
	    }
	    if (mod.getModuleIdentity() != null) {
		lines.add(mod.getName() + " identity " + mod.getMibModuleIdentity().getDescription());
	    }
	}
	Collections.sort(lines);
	return String.join("\n", lines);
    }

    static MibOperations ops(File dir) {
	MibOperations ops = new MibOperations();
	ops.setMibPath(dir.getPath());
	return ops;
    }

    @Test
    public void compiledFilesWrittenAndReadBack() throws Exception {
	File dir = copy();
	MibOperations parsed = ops(dir);
	// With this flag on and only texts present, parsing also writes the compiled files, as the
	// isFile checks below require.
	parsed.setLoadFromCompiledMibs(true);
	parsed.loadMibModules(MIBS);
	String text = dump(parsed);
	assertTrue(text.contains("SNMPv2-MIB sysDescr .1.3.6.1.2.1.1.1 SNMPv2-MIB [] 43690 current A textual"));
	File cmi = new File(dir, "RFC1213-MIB.cmi");
	assertTrue(cmi.isFile() && new File(dir, "SNMPv2-SMI.cmi").isFile() && new File(dir, "SNMPv2-TC.cds").isFile());
	// Saved so the file regenerated from the text at the end can be compared byte for byte.
	byte[] written = Files.readAllBytes(cmi.toPath());
	// without the texts, the compiled files give the same modules
	File[] l = dir.listFiles();
	for (int i = 0; i < l.length; i++) {
	    // Adding ".off" hides every .mib and .txt source, so the second load can only come from
	    // the compiled files.
	    if (l[i].getName().matches(".*\\.(mib|txt)")) {
		l[i].renameTo(new File(l[i].getPath() + ".off"));
	    }
	}
	MibOperations compiled = ops(dir);
	compiled.setLoadFromCompiledMibs(true);
	compiled.loadMibModules(MIBS);
	assertEquals(text, dump(compiled));
	assertEquals(".1.3.6.1.2.1.2.2.1.7.3", compiled.getSnmpOID("ifAdminStatus.3").toString());
	// without descriptions, the .cds files are not read
	MibOperations noDesc = ops(dir);
	noDesc.setLoadFromCompiledMibs(true);
	// With descriptions turned off, RFC1213-MIB loads but sysDescr has no description.
	noDesc.setReadDesc(false);
	noDesc.loadMibModules("RFC1213-MIB");
	assertNull(noDesc.getMibNode("sysDescr").getDescription());
	// a corrupt compiled file fails; the bean's setOverwriteCMI makes the text rewrite it
	Files.write(cmi.toPath(), new byte[] {'R', '\n', 0, 9});
	try {
	    ops(dir).loadMibModules(cmi.getPath() + "&#$*@");
	    fail();
	} catch (java.io.IOException e) {
	}
	// Brings back the RFC1213-MIB text so the bean has a source from which to rewrite the corrupt
	// file.
	new File(dir, "RFC1213-MIB.mib.off").renameTo(new File(dir, "RFC1213-MIB.mib"));
	SnmpTarget t = new SnmpTarget();
	t.setMibOperations(ops(dir));
	t.setLoadFromCompiledMibs(true);
	t.setOverwriteCMI(true);
	t.loadMibs("RFC1213-MIB");
	// Regenerating from the same text produces exactly the bytes written the first time.
	assertArrayEquals(written, Files.readAllBytes(cmi.toPath()));
	assertEquals("ifAdminStatus.3", t.getMibOperations().toString(compiled.getSnmpOID("ifAdminStatus.3")));
	t.releaseResources();
    }

    @Test
    public void serializedModules() throws Exception {
	File dir = copy();
	SnmpTarget t = new SnmpTarget();
	t.setMibOperations(ops(dir));
	// Loading with serialization on writes all loaded modules to all.ser in the MIB folder, as the
	// next assertion checks.
	t.setSerializeMibs(true);
	t.setSerializedMibFileName("all.ser");
	t.loadMibs(MIBS);
	assertTrue(new File(dir, "all.ser").isFile());
	String text = dump(t.getMibOperations());
	MibOperations own = ops(dir);
	own.setSerializeMibs(true);
	own.setSerializedMibFileName("own.ser");
	own.loadMibModules("TEST-MIB.txt");
	// Hides every file, then restores only all.ser, so the reload in the same target has no texts
	// and must read the serialized modules.
	for (File f : dir.listFiles()) {
	    f.renameTo(new File(f.getPath() + ".off"));
	}
	new File(dir, "all.ser.off").renameTo(new File(dir, "all.ser"));
	t.setMibOperations(ops(dir));
	t.setSerializedMibFileName("all.ser");
	t.setLoadFromSerializedMibs(true);
	t.loadMibs(MIBS);
	assertEquals(text, dump(t.getMibOperations()));
	MibOperations ops = t.getMibOperations();
	// The lookup is done in a MibOperations that was built only from all.ser.
	assertEquals("sysDescr", ops.toString(new com.adventnet.snmp.snmp2.SnmpOID(".1.3.6.1.2.1.1.1"),
	    ops.getSnmpOID("sysObjectID.0")));
	t.releaseResources();
	// a file without RFC1213-MIB: that module comes from its text, TEST-MIB from the file
	for (File f : dir.listFiles()) {
	    // Restores every file except the TEST-MIB ones, including own.ser, so TEST-MIB can come
	    // only from own.ser and RFC1213-MIB only from its text.
	    if (!f.getName().startsWith("TEST-MIB")) {
		f.renameTo(new File(f.getPath().replace(".off", "")));
	    }
	}
	own = ops(dir);
	own.setSerializedMibFileName("own.ser");
	own.setLoadFromSerializedMibs(true);
	own.loadMibModules("TEST-MIB.txt RFC1213-MIB");
	assertEquals(".1.3.6.1.2.1.2.2.1.2.1", own.getSnmpOID("ifDescr.1").toString());
	assertEquals(".1.3.6.1.4.1.99999.1.1.3", own.getSnmpOID("testStatus").toString());
    }

    @Test
    public void database() throws Exception {
	File dir = copy();
	// nanoTime makes the name different for each run, and H2's DB_CLOSE_DELAY=-1 keeps the
	// in-memory database alive between the separate connections below.
	String url = "jdbc:h2:mem:mibs" + System.nanoTime() + ";DB_CLOSE_DELAY=-1";
	MibOperations parsed = ops(dir);
	// With JDBC parameters set, parsing the texts also stores the modules in the database.
	parsed.initJdbcParams(url, "sa", "", "org.h2.Driver");
	parsed.loadMibModules(MIBS);
	String text = dump(parsed);
	// a receiver with only the database loads the same modules
	SnmpTarget t = new SnmpTarget();
	t.setMibOperations(new MibOperations());
	t.releaseResources();
	SnmpTrapReceiver r = new SnmpTrapReceiver();
	// Both the receiver and the target load only from the database, which is the sole source the
	// later dumps can match.
	r.initJdbcParams(url, "sa", "", "org.h2.Driver");
	r.setLoadMibsFromDatabase(true);
	r.setMibModules(MIBS);
	assertEquals(text, dump(r.getMibOperations()));
	// and so does a target
	t = new SnmpTarget();
	t.setMibOperations(new MibOperations());
	// SnmpTarget takes the driver class first, unlike the MibOperations and SnmpTrapReceiver calls
	// above, which take it last.
	t.initJdbcParams("org.h2.Driver", url, "sa", "");
	t.setLoadMibsFromDatabase(true);
	t.setMibModules(MIBS);
	assertEquals(text, dump(t.getMibOperations()));
	t.releaseResources();
	// a changed text replaces the stored module only when overwriting
	File f = new File(dir, "STANDARD-MIB.mib");
	// Renames the coldStart trap in the text, read and written as ISO-8859-1 so that every other
	// byte stays as it was.
	Files.write(f.toPath(), new String(Files.readAllBytes(f.toPath()), "ISO-8859-1")
	    .replace("coldStart TRAP-TYPE", "coolStart TRAP-TYPE").getBytes("ISO-8859-1"));
	// Reparsing without overwrite leaves the earlier stored module in place, so coolStart is
	// absent there.
	parsed.loadMibModules("STANDARD-MIB");
	assertNull(stored(url).getMibTrap("coolStart"));
	r.setMibPath(dir.getPath());
	r.setOverwriteMibsInDatabase(true);
	r.loadMibs("STANDARD-MIB");
	assertNotNull(stored(url).getMibTrap("coolStart"));
	r.releaseResources();
    }

    /**
     * Reads STANDARD-MIB through a fresh MibOperations that has only the database as its source,
     * so the result shows what is stored.
     */
    static MibModule stored(String url) throws Exception {
	MibOperations ops = new MibOperations();
	ops.initJdbcParams(url, "sa", "", "org.h2.Driver");
	ops.setLoadFromDatabase(true);
	ops.loadMibModules("STANDARD-MIB");
	return ops.getMibModule("STANDARD-MIB");
    }
}
