package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.beans.SnmpTarget;

/**
 * SnmpAPI
 */
public class SnmpAPI {

    public SnmpAPI() {
    }

    public static boolean DEBUG;

    public static String ENCODING;

    public static byte GET_REQ_MSG;

    public int SNMP_PORT;

    public boolean commAuthFlag;

    public NotificationModule notifyModule;

    public SecurityProvider securityProvider;

    public java.util.Vector sessionList;

    public void addElement(Object a0, SnmpGroup a1) {
	throw new UnsupportedOperationException();
    }

    public void close() {
	throw new UnsupportedOperationException();
    }

    public static void debugLogging(String a0, String a1, String a2) {
	throw new UnsupportedOperationException();
    }

    public static void debugPrintHigh(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void debugPrintLow(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void debugPrintMedium(String a0) {
	throw new UnsupportedOperationException();
    }

    public int genMsgID() {
	throw new UnsupportedOperationException();
    }

    public int genReqID() {
	throw new UnsupportedOperationException();
    }

    public String getCharacterEncoding() {
	throw new UnsupportedOperationException();
    }

    public boolean getDebug() {
	throw new UnsupportedOperationException();
    }

    public Object getGroupKey(String a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public static SASClient getSASClient() {
	throw new UnsupportedOperationException();
    }

    public SecurityProvider getSecurityProvider() {
	throw new UnsupportedOperationException();
    }

    public SnmpEngineTable getSnmpEngine() {
	throw new UnsupportedOperationException();
    }

    public byte[] getSnmpEngineID() {
	throw new UnsupportedOperationException();
    }

    public SnmpGroup getSnmpGroup(String a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public String getV3ConfigTable() {
	throw new UnsupportedOperationException();
    }

    public static String i18n(String a0) {
	throw new UnsupportedOperationException();
    }

    public void initJdbcParams(String a0, String a1, String a2, String a3) {
	throw new UnsupportedOperationException();
    }

    public void initSecurityProvider() throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public boolean isAlive() {
	throw new UnsupportedOperationException();
    }

    public static boolean isDebugLog(int a0) {
	throw new UnsupportedOperationException();
    }

    public boolean isNotificationFiltering() {
	throw new UnsupportedOperationException();
    }

    public static boolean isPerformanceLog(int a0) {
	throw new UnsupportedOperationException();
    }

    public boolean isV3DatabaseFlag() {
	throw new UnsupportedOperationException();
    }

    public static void logErrorMessage(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void logMessage(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void performanceLogging(String a0, String a1, long a2) {
	throw new UnsupportedOperationException();
    }

    public void removeElement(String a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public void setCharacterEncoding(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setDatabaseOperations() throws java.sql.SQLException {
	throw new UnsupportedOperationException();
    }

    public void setDebug(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setSnmpEngineID(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setV3ConfigTable(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setV3DatabaseFlag(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void start() {
	throw new UnsupportedOperationException();
    }
}
