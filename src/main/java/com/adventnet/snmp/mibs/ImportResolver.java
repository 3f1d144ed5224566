package com.adventnet.snmp.mibs;

/**
 * Resolves the imports of the modules loaded by a MibOperations: loads the imported modules
 * that are not in memory and grafts their nodes and TCs into the importing modules.
 */
public class ImportResolver implements java.io.Serializable {

    private MibOperations mibOps;

    ImportResolver(MibOperations mibOps) {
	this.mibOps = mibOps;
    }

    /** Resolves every pending import; throws when one cannot be resolved. */
    public void performResolution() throws MibException, java.io.IOException {
	// Keeps no state; all resolution happens in the MibOperations given at construction.
	mibOps.resolveImports();
    }
}
