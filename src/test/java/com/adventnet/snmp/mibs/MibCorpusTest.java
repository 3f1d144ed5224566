/*
 * Loads every MIB file of the installed corpus, each into its own MibOperations whose path covers
 * all corpus folders. Files either build or fail only on the two imports missing from the corpus,
 * and the exact totals of both are asserted.
 */
package com.adventnet.snmp.mibs;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;
import org.junit.Test;

/** Parses every MIB text of the installed corpus (erlang-snmp, libsnmp-base). */
public class MibCorpusTest {

    /**
     * Takes the first "snmp-" entry in the order File.list returns; the test fails if none exists,
     * and the null return only satisfies the compiler.
     */
    static String erlangMibs() {
	String[] l = new File("/usr/lib/erlang/lib").list();
	for (int i = 0; l != null && i < l.length; i++) {
	    if (l[i].startsWith("snmp-")) {
		return "/usr/lib/erlang/lib/" + l[i] + "/mibs";
	    }
	}
	fail("erlang-snmp MIBs not installed");
	return null;
    }

    /** A MibOperations whose path holds the corpus folders. */
    static MibOperations ops() {
	MibOperations ops = new MibOperations();
	String e = erlangMibs();
	// The three folders are joined with the platform path separator.
	ops.setMibPath(e + File.pathSeparator + e + "/v1" + File.pathSeparator + "/usr/share/snmp/mibs");
	return ops;
    }

    @Test
    public void everyCorpusFileParsesAndResolvableOnesBuild() throws Exception {
	String e = erlangMibs();
	String[] dirs = {e, e + "/v1", "/usr/share/snmp/mibs"};
	int built = 0;
	Vector failed = new Vector();
	for (int d = 0; d < dirs.length; d++) {
	    File[] files = new File(dirs[d]).listFiles();
	    for (int i = 0; i < files.length; i++) {
		String n = files[i].getName();
		// Since && binds tighter than ||, files without a .mib, .txt or .v1 ending and empty files
		// are skipped.
		if (!n.endsWith(".mib") && !n.endsWith(".txt") && !n.endsWith(".v1") || files[i].length() == 0) {
		    continue;
		}
		// A fresh MibOperations per file, so modules loaded for one file do not affect the next.
		MibOperations ops = ops();
		try {
		    ops.loadMibModules(files[i].getPath());
		    built++;
		} catch (MibException ex) {
		    // only the modules whose imports are not in the corpus may fail
		    assertTrue(n + ": " + ex.getMessage(),
			ex.getMessage().matches("Could not resolve the import (HCNUM-TC|RFC1158-MIB) .*"));
		    failed.addElement(n);
		}
	    }
	}
	// Exact totals, which tie the test to the installed corpus.
	assertEquals(30, built);
	assertEquals(7, failed.size());
    }
}
