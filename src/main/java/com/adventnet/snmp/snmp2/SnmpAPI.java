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

    /**
     * Gets the name of the v3ConfigTable file, the file the v3 tables are serialized to
     * (".engine" and ".usm" are appended).
     * @return the name, "v3ConfigTable" by default
     */
    public String getV3ConfigTable() {
	return v3ConfigTable;
    }

    public static String i18n(String a0) {
	throw new UnsupportedOperationException();
    }

    private String v3ConfigTable = "v3ConfigTable";
    private boolean v3DatabaseFlag;
    private java.sql.Connection jdbcConnection;

    /**
     * Connects to the database that stores the v3 tables, and creates its tables if missing.
     * @param driverName the JDBC driver class
     * @param url the JDBC url
     * @param userName the database user
     * @param password the database password
     * @throws java.sql.SQLException if the database cannot be used
     * @throws ClassNotFoundException if the driver is not found
     */
    public void initJdbcParams(String driverName, String url, String userName, String password)
	throws java.sql.SQLException, ClassNotFoundException {
	Class.forName(driverName);
	jdbcConnection = java.sql.DriverManager.getConnection(url, userName, password);
	setDatabaseOperations();
    }

    /**
     * Gets the connection to the database of the v3 tables.
     * @return the connection, or null before initJdbcParams
     */
    public java.sql.Connection getJdbcConnection() {
	return jdbcConnection;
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

    /**
     * Tells whether the v3 tables are written to the database.
     * @return the v3 database flag
     */
    public boolean isV3DatabaseFlag() {
	return v3DatabaseFlag && jdbcConnection != null;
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

    /**
     * Creates the tables of the schema v3tables.sql in the database, if they are missing.
     * Nothing is done before initJdbcParams.
     * @throws java.sql.SQLException if the tables cannot be created
     */
    public void setDatabaseOperations() throws java.sql.SQLException {
	if(jdbcConnection == null
	   || jdbcConnection.getMetaData().getTables(null, null, "USMUSERTABLE", null).next())
	    return;
	java.util.Scanner schema = new java.util.Scanner(SnmpAPI.class.getResourceAsStream("v3tables.sql")).useDelimiter(";");
	java.sql.Statement st = jdbcConnection.createStatement();
	while(schema.hasNext()) {
	    String sql = schema.next().trim();
	    if(sql.length() > 0)
		st.execute(sql);
	}
	st.close();
    }

    public void setDebug(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setSnmpEngineID(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    /**
     * Sets the name of the v3ConfigTable file.
     * @param fileName the name
     */
    public void setV3ConfigTable(String fileName) {
	v3ConfigTable = fileName;
    }

    /**
     * Sets whether the v3 tables are written to the database given by initJdbcParams.
     * @param v3DatabaseFlag true to write them
     */
    public void setV3DatabaseFlag(boolean v3DatabaseFlag) {
	this.v3DatabaseFlag = v3DatabaseFlag;
    }

    public void start() {
	throw new UnsupportedOperationException();
    }
}
