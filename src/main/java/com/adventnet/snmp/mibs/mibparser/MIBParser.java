package com.adventnet.snmp.mibs.mibparser;

import com.adventnet.snmp.mibs.MibOperations;

/**
 * MIBParser
 */
public class MIBParser {

    public static String moduleName;

    public static String preModuleComments;

    public static boolean containsMultipleModules() {
	throw new UnsupportedOperationException();
    }

    public static void free() {
	throw new UnsupportedOperationException();
    }

    public static String getImportAsInMIB() {
	throw new UnsupportedOperationException();
    }

    public static java.util.Hashtable getImportedOidTable() {
	throw new UnsupportedOperationException();
    }

    public static java.util.Hashtable getImportedTCTable() {
	throw new UnsupportedOperationException();
    }

    public static java.util.Hashtable getOIDTable() {
	throw new UnsupportedOperationException();
    }

    public static java.util.Hashtable getSequenceTable() {
	throw new UnsupportedOperationException();
    }

    public static java.util.Hashtable getTCTable() {
	throw new UnsupportedOperationException();
    }

    public static java.util.Hashtable getTrapTable() {
	throw new UnsupportedOperationException();
    }

    public static java.util.Hashtable getUsedStdTCs() {
	throw new UnsupportedOperationException();
    }

    public static void parseMibModule(java.io.InputStream a0, Object a1, MibOperations a2, java.sql.Connection a3, Object a4, Object a5, String a6) throws ParseException {
	throw new UnsupportedOperationException();
    }
}
