package com.adventnet.snmp.mibs;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

/**
 * MibOperations
 */
public class MibOperations {

    public MibOperations() {
    }

    public java.applet.Applet applet;

    public Object checks;

    public static boolean errMsg;

    public Object globalImports;

    public boolean isLoadedFromApplURL;

    public JdbcMibOperations jMibOps;

    public String mibFileDir;

    public String mibFileName;

    public java.util.Hashtable modules;

    public Object removedChecks;

    public ImportResolver resolver;

    public boolean showImportedIndex;

    public Object userLabel;

    public static void debugLogging(String a0, String a1, String a2) {
	throw new UnsupportedOperationException();
    }

    public static void debugPrint(String a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public static void debugPrint(String a0) {
	throw new UnsupportedOperationException();
    }

    public void deregisterImport(String a0, MibModule a1) {
	throw new UnsupportedOperationException();
    }

    public boolean getIgnoreSpecificControlCodes() {
	throw new UnsupportedOperationException();
    }

    public MibModule getMibModule(String a0) {
	throw new UnsupportedOperationException();
    }

    public java.util.Enumeration getMibModuleNames() {
	throw new UnsupportedOperationException();
    }

    public java.util.Enumeration getMibModules() {
	throw new UnsupportedOperationException();
    }

    public MibNode getMibNode(SnmpOID a0) {
	throw new UnsupportedOperationException();
    }

    public MibNode getMibNode(String a0) {
	throw new UnsupportedOperationException();
    }

    public String getMibPath() {
	throw new UnsupportedOperationException();
    }

    public MibModule getModuleFromGlobalImports(String a0) {
	throw new UnsupportedOperationException();
    }

    public String getModuleNameDefinition(String a0) {
	throw new UnsupportedOperationException();
    }

    public SnmpOID getNumericOID(String a0) {
	throw new UnsupportedOperationException();
    }

    public boolean getOverwriteCMI() {
	throw new UnsupportedOperationException();
    }

    public String getSerializedMibFileName() {
	throw new UnsupportedOperationException();
    }

    public SnmpOID getSnmpOID(String a0) {
	throw new UnsupportedOperationException();
    }

    public SnmpOID getSnmpOid(String a0, MibModule a1) {
	throw new UnsupportedOperationException();
    }

    public void initJdbcParams(String a0, String a1, String a2, String a3) {
	throw new UnsupportedOperationException();
    }

    public static boolean isDebugLog(int a0) {
	throw new UnsupportedOperationException();
    }

    public boolean isLoadFromCompiledMibs() {
	throw new UnsupportedOperationException();
    }

    public boolean isLoadFromDatabase() {
	throw new UnsupportedOperationException();
    }

    public boolean isLoadFromSerializedMibs() {
	throw new UnsupportedOperationException();
    }

    public boolean isOverwriteDatabase() {
	throw new UnsupportedOperationException();
    }

    public static boolean isPerformanceLog(int a0) {
	throw new UnsupportedOperationException();
    }

    public boolean isReadDesc() {
	throw new UnsupportedOperationException();
    }

    public boolean isSerializeMibs() {
	throw new UnsupportedOperationException();
    }

    public boolean isStarterNode(MibNode a0) {
	throw new UnsupportedOperationException();
    }

    public void loadMibModule(java.applet.Applet a0, java.net.URL a1) {
	throw new UnsupportedOperationException();
    }

    public void loadMibModule(String a0) {
	throw new UnsupportedOperationException();
    }

    public void loadMibModules(java.applet.Applet a0, String a1) throws MibException, java.io.FileNotFoundException, java.io.IOException {
	throw new UnsupportedOperationException();
    }

    public void loadMibModules(String a0) throws MibException, java.io.FileNotFoundException, java.io.IOException {
	throw new UnsupportedOperationException();
    }

    public MibModule loadModule(java.io.FileInputStream a0, java.io.FileInputStream a1, String a2) {
	throw new UnsupportedOperationException();
    }

    public static void performanceLogging(String a0, String a1, long a2) {
	throw new UnsupportedOperationException();
    }

    public static void printLogMessage(String a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public void registerImport(String a0, MibModule a1) {
	throw new UnsupportedOperationException();
    }

    public void registerModule(MibModule a0) {
	throw new UnsupportedOperationException();
    }

    public void setIgnoreSpecificControlCodes(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setLoadFromCompiledMibs(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setLoadFromDatabase(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setLoadFromSerializedMibs(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setMibPath(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setOverwriteCMI(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setOverwriteDatabase(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setReadDesc(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setSerializeMibs(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setSerializedMibFileName(String a0) {
	throw new UnsupportedOperationException();
    }

    public String toShortString(SnmpOID a0) {
	throw new UnsupportedOperationException();
    }

    public String toString(SnmpOID a0, MibNode a1) {
	throw new UnsupportedOperationException();
    }

    public String toString(SnmpOID a0) {
	throw new UnsupportedOperationException();
    }

    public String toString(SnmpVar a0, SnmpOID a1) {
	throw new UnsupportedOperationException();
    }

    public String toString(SnmpVarBind a0) {
	throw new UnsupportedOperationException();
    }

    public void unloadMibModule(String a0) {
	throw new UnsupportedOperationException();
    }
}
