package com.adventnet.snmp.snmp2;

import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The hub of the low-level API, shared by its sessions. Its thread checks the
 * pending requests of every open session every few milliseconds, resending or
 * timing them out. It also issues request and message ids, holds the statistics
 * groups, the v3 security provider and engine table, and the debug switch.
 * <pre>
 * SnmpAPI api = new SnmpAPI();
 * api.start();
 * SnmpSession session = new SnmpSession(api);
 * ...
 * api.close();
 * </pre>
 */
public class SnmpAPI extends Thread {

    /** The interval of the request check in milliseconds. */
    private static final int CHECK_INTERVAL = 20;

    /** True to print debug output for all sessions. */
    public static boolean DEBUG = false;

    /** The character encoding of the texts in messages. */
    public static String ENCODING = "ISO8859_1";

    /** The PDU type of a GET request. */
    public static byte GET_REQ_MSG = (byte)0xA0;

    /** The default port of an agent. */
    public int SNMP_PORT = 161;

    /** True to authenticate v1/v2c messages through the community security models. */
    public boolean commAuthFlag = false;

    /** The notification sender; notification filtering is on while it is set. */
    public NotificationModule notifyModule;

    /** The registry of the security models. */
    public SecurityProvider securityProvider;

    /** The open sessions of this API. */
    public Vector sessionList = new Vector();

    /** The SAS client of the applet session, set by its transport. */
    static SASClient sasClient;

    private Hashtable groups = new Hashtable();

    private int reqID = 0;

    private int msgID = 0;

    /**
     * Volatile so that the run loop sees a close() made on another thread.
     */
    private volatile boolean closed = false;

    private SnmpEngineTable engineTable;

    private byte[] snmpEngineID;

    private String v3ConfigTable;

    private boolean v3DatabaseFlag = false;

    /**
     * Creates the API with the USM security provider and an engine table, and
     * starts its thread.
     */
    public SnmpAPI() {
	securityProvider = new SecurityProvider(this);
	engineTable = new SnmpEngineTable(this);
	// As a daemon, this thread does not keep the JVM running on its own.
	setDaemon(true);
	// The constructor starts the thread already. start() below is guarded, so the api.start() in
	// the usage example does no harm.
	start();
    }

    /**
     * Starts the thread; does nothing when it runs already.
     */
    public synchronized void start() {
	// Thread.start throws IllegalThreadStateException when called twice. Only a NEW thread is
	// started, so a closed API cannot be restarted.
	if (getState() == Thread.State.NEW)
	    super.start();
    }

    /**
     * Checks the pending requests of the open sessions until the API is closed.
     */
    public void run() {
	while (!closed) {
	    // Works on a copy, so sessions can be added or removed during the pass without disturbing
	    // the loop.
	    Object[] sessions = sessionList.toArray();
	    for (int i = 0; i < sessions.length; i++)
		((SnmpSession)sessions[i]).monitorRequests();
	    try {
		sleep(CHECK_INTERVAL);
	    } catch (InterruptedException e) {
	    }
	}
    }

    /**
     * Closes the open sessions and ends the thread of the API.
     */
    public void close() {
	// closed is set first so the loop stops. interrupt() then wakes the sleep, so the thread ends
	// without waiting out CHECK_INTERVAL.
	closed = true;
	Object[] sessions = sessionList.toArray();
	for (int i = 0; i < sessions.length; i++)
	    ((SnmpSession)sessions[i]).close();
	interrupt();
    }

    /**
     * Registers the statistics group of a local address and port.
     * @param key the key from getGroupKey
     * @param group the group
     */
    public void addElement(Object key, SnmpGroup group) {
	// Hashtable rejects a null key or group with a NullPointerException.
	groups.put(key, group);
    }

    /**
     * Removes the statistics group of a local address and port.
     * @param localAddress the local address
     * @param localPort the local port
     */
    public void removeElement(String localAddress, int localPort) {
	groups.remove(getGroupKey(localAddress, localPort));
    }

    /**
     * Returns the key of the statistics group of a local address and port.
     * @param localAddress the local address
     * @param localPort the local port
     * @return the key
     */
    public Object getGroupKey(String localAddress, int localPort) {
	return localAddress + ":" + localPort;
    }

    /**
     * Returns the statistics group of a local address and port.
     * @param localAddress the local address, as in SnmpSession.getLocalAddresses()
     * @param localPort the local port
     * @return the group, or null
     */
    public SnmpGroup getSnmpGroup(String localAddress, int localPort) {
	return (SnmpGroup)groups.get(getGroupKey(localAddress, localPort));
    }

    /**
     * Returns a new request id, never 0.
     * @return the id
     */
    public synchronized int genReqID() {
	// After Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE, which is <= 0, so the
	// count restarts at 1. Being synchronized keeps two sessions from getting the same id.
	if (++reqID <= 0)
	    reqID = 1;
	return reqID;
    }

    /**
     * Returns a new v3 message id, never 0.
     * @return the id
     */
    public synchronized int genMsgID() {
	// This counter is separate from reqID and wraps to 1 in the same way.
	if (++msgID <= 0)
	    msgID = 1;
	return msgID;
    }

    /**
     * Returns the character encoding of the texts in messages.
     * @return the encoding name
     */
    public String getCharacterEncoding() {
	return ENCODING;
    }

    /**
     * Sets the character encoding of the texts in messages.
     * @param encoding the encoding name
     */
    public void setCharacterEncoding(String encoding) {
	// ENCODING is static, so this changes the encoding for every SnmpAPI in the JVM.
	ENCODING = encoding;
    }

    /**
     * Returns whether debug output is on for all sessions.
     * @return the debug switch
     */
    public boolean getDebug() {
	return DEBUG;
    }

    /**
     * Turns debug output on or off for all sessions.
     * @param debug the debug switch
     */
    public void setDebug(boolean debug) {
	// DEBUG is static, so this switches debug output for every SnmpAPI in the JVM.
	DEBUG = debug;
    }

    /**
     * Returns whether notifications are filtered, i.e. a notification module is set.
     * @return true if notifyModule is set
     */
    public boolean isNotificationFiltering() {
	return notifyModule != null;
    }

    /**
     * Returns the SAS client of the applet session.
     * @return the client, or null
     */
    public static SASClient getSASClient() {
	return sasClient;
    }

    /**
     * Returns the registry of the security models.
     * @return the provider
     */
    public SecurityProvider getSecurityProvider() {
	return securityProvider;
    }

    /**
     * Creates the registry of the security models anew.
     * @exception SnmpException if it cannot be created
     */
    public void initSecurityProvider() throws SnmpException {
	// The previous provider and its table are replaced by new ones.
	securityProvider = new SecurityProvider(this);
    }

    /**
     * Returns the table of the known SNMP engines.
     * @return the table
     */
    public SnmpEngineTable getSnmpEngine() {
	return engineTable;
    }

    /**
     * Returns the engine id of this SNMP entity.
     * @return the engine id, or null
     */
    public byte[] getSnmpEngineID() {
	return snmpEngineID;
    }

    /**
     * Sets the engine id of this SNMP entity.
     * @param engineID the engine id
     */
    public void setSnmpEngineID(byte[] engineID) {
	snmpEngineID = engineID;
    }

    /**
     * Gets the name of the v3ConfigTable file, the file the v3 tables are serialized to
     * (".engine" and ".usm" are appended).
     * @return the name, "v3ConfigTable" by default
     */
    public String getV3ConfigTable() {
	// A null name falls back to the default.
	return v3ConfigTable == null ? "v3ConfigTable" : v3ConfigTable;
    }

    /**
     * Sets the name of the v3ConfigTable file.
     * @param name the name
     */
    public void setV3ConfigTable(String name) {
	v3ConfigTable = name;
    }

    /**
     * Returns whether the v3 tables are written to the database given by initJdbcParams.
     * @return the flag, false before initJdbcParams
     */
    public boolean isV3DatabaseFlag() {
	// Setting the flag before initJdbcParams has no effect until a connection exists.
	return v3DatabaseFlag && jdbcConnection != null;
    }

    /**
     * Sets whether the v3 tables are kept in a database.
     * @param flag the flag
     */
    public void setV3DatabaseFlag(boolean flag) {
	v3DatabaseFlag = flag;
    }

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
	// Loads the driver class so that it can register with DriverManager before getConnection.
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

    /**
     * Creates the tables of the schema v3tables.sql in the database, if they are missing.
     * Nothing is done before initJdbcParams.
     * @throws java.sql.SQLException if the tables cannot be created
     */
    public void setDatabaseOperations() throws java.sql.SQLException {
	// Returns early when there is no connection. An existing USMUSERTABLE is taken to mean the
	// whole schema is already in place.
	if(jdbcConnection == null
	   || jdbcConnection.getMetaData().getTables(null, null, "USMUSERTABLE", null).next())
	    return;
	// The resource is looked up next to this class's package. If it is missing, the stream is null
	// and the Scanner constructor throws. Statements are split at every ';', so a ';' inside a
	// literal would split a statement.
	java.util.Scanner schema = new java.util.Scanner(SnmpAPI.class.getResourceAsStream("v3tables.sql")).useDelimiter(";");
	java.sql.Statement st = jdbcConnection.createStatement();
	while(schema.hasNext()) {
	    String sql = schema.next().trim();
	    // Blank pieces, such as the text after the last ';', are skipped.
	    if(sql.length() > 0)
		st.execute(sql);
	}
	st.close();
    }

    /**
     * Prints high-priority debug output and errors, whatever the debug switch.
     * @param s the text
     */
    public static void debugPrintHigh(String s) {
	logMessage(s);
    }

    /**
     * Prints debug output when the debug switch is on.
     * @param s the text
     */
    public static void debugPrintMedium(String s) {
	if (DEBUG)
	    logMessage(s);
    }

    /**
     * Prints low-priority debug output when the debug switch is on.
     * @param s the text
     */
    public static void debugPrintLow(String s) {
	if (DEBUG)
	    logMessage(s);
    }

    /**
     * Returns the text shown to users for a key.
     * @param s the key
     * @return the text
     */
    public static String i18n(String s) {
	return SnmpUtils.getString(s);
    }

    /**
     * Writes a message to the log clients, or to standard output when there are none.
     * @param message the message
     */
    public static void logMessage(String message) {
	// With no log clients registered, output goes to standard output.
	if (LogManager.getLogClients() != null)
	    LogManager.logMessage(message);
	else
	    System.out.println(message);
    }

    /**
     * Writes an error to the log clients, or to standard error when there are none.
     * @param message the message
     */
    public static void logErrorMessage(String message) {
	if (LogManager.getLogClients() != null)
	    LogManager.logErrorMessage(message);
	else
	    System.err.println(message);
    }

    /**
     * Returns whether debug logging (logging type 2) is on at the given level.
     * @param logLevel the level
     * @return true if on
     */
    public static boolean isDebugLog(int logLevel) {
	SnmpLoggerImpl logger = getLoggerImpl();
	// The logger's level must be at least the asked level, so a logger with a higher level logs
	// more.
	return logger != null && logger.getLoggingType() == 2 && logger.getLogLevel() >= logLevel;
    }

    /**
     * Returns whether performance logging (logging type 3) is on at the given level.
     * @param logLevel the level
     * @return true if on
     */
    public static boolean isPerformanceLog(int logLevel) {
	SnmpLoggerImpl logger = getLoggerImpl();
	return logger != null && logger.getLoggingType() == 3 && logger.getLogLevel() >= logLevel;
    }

    /**
     * Writes a debug log line "SNMP_DEBUG level class method message".
     * @param methodName the method
     * @param className the class
     * @param message the message
     */
    public static void debugLogging(String methodName, String className, String message) {
	SnmpLoggerImpl logger = getLoggerImpl();
	if (logger != null) {
	    int level = logger.getLogLevel();
	    // The level written is the logger's own level, not a level given by the caller.
	    logger.out("SNMP_DEBUG " + logger.getString(level) + " " + className + " " + methodName + " " + message, level);
	}
    }

    /**
     * Writes a performance log line "SNMP_PERF level class method time taken: ms".
     * @param methodName the method
     * @param className the class
     * @param timeTaken the time in milliseconds
     */
    public static void performanceLogging(String methodName, String className, long timeTaken) {
	SnmpLoggerImpl logger = getLoggerImpl();
	if (logger != null) {
	    int level = logger.getLogLevel();
	    logger.out("SNMP_PERF " + logger.getString(level) + " " + className + " " + methodName + " time taken: " + timeTaken, level);
	}
    }

    private static SnmpLoggerImpl getLoggerImpl() {
	// Loggers are tried in the order "SNMP2", "LLAPI", "SNMP"; the first one found is used.
	SnmpLoggerImpl logger = LogManager.getLogger("SNMP2");
	if (logger == null)
	    logger = LogManager.getLogger("LLAPI");
	if (logger == null)
	    logger = LogManager.getLogger("SNMP");
	return logger;
    }
}
