package com.adventnet.utils;

import java.util.Enumeration;
import java.util.Hashtable;

import com.adventnet.afp.log.AbstractLogger;
import com.adventnet.afp.log.LogException;
import com.adventnet.afp.log.LoggerImpl;
import com.adventnet.afp.log.LoggerProperties;

/**
 * The registry of the log clients of the process. A client is either a
 * LogInterface of the calling program or a logger made from LoggerProperties;
 * each gets a non-zero ID. A logger is also found by the layer words of its
 * instance name (BEANS, HLAPI, SNMP2, LLAPI, SNMP) through getLogger.
 */
public class LogManager {

    /**
     * Words are found as substrings, so a name holding SNMP2 also holds SNMP and is registered
     * under both.
     */
    private static final String[] TYPES = {"BEANS", "HLAPI", "SNMP2", "LLAPI", "SNMP"};

    private static Hashtable clients = new Hashtable();
    private static Hashtable loggers = new Hashtable();
    private static int lastID = 0;

    private static synchronized int register(Object client) {
	// IDs start at 1 and only grow, so 0 is never given and an ID is never reused.
	clients.put(new Integer(++lastID), client);
	return lastID;
    }

    /**
     * Registers a log client of the calling program.
     * @param client the client
     * @return its ID
     */
    public static int addLogClient(LogInterface client) {
	return register(client);
    }

    /**
     * Creates a logger and registers it under each layer word of its instance
     * name (under the name itself when it holds none).
     * @param props the settings of the logger
     * @return its ID
     * @throws LogException if the logger cannot be created
     */
    public static synchronized int addLogClient(LoggerProperties props) throws LogException {
	SnmpLoggerImpl logger = new SnmpLoggerImpl(props);
	// String.valueOf makes a null instance name the key "null" instead of failing.
	String name = String.valueOf(props.getInstanceName());
	boolean found = false;
	for (int i = 0; i < TYPES.length; i++) {
	    if (name.indexOf(TYPES[i]) != -1) {
		// A later logger with the same word takes its place in getLogger; the earlier one stays a
		// client.
		loggers.put(TYPES[i], logger);
		found = true;
	    }
	}
	if (!found) {
	    loggers.put(name, logger);
	}
	return register(logger);
    }

    /**
     * @return the registered clients, or null when none is registered
     */
    public static synchronized Object getLogClients() {
	// A copy is returned, so logMessage can go through it while clients are added or removed.
	return clients.isEmpty() ? null : clients.clone();
    }

    /**
     * @param type a layer word: BEANS, HLAPI, SNMP2, LLAPI or SNMP
     * @return the logger registered for it, or null
     */
    public static synchronized SnmpLoggerImpl getLogger(String type) {
	return (SnmpLoggerImpl)loggers.get(type);
    }

    /**
     * Writes an error line to every client.
     * @param msg the line
     */
    public static void logErrorMessage(String msg) {
	logMessage(msg);
    }

    /**
     * Writes an information line to every client.
     * @param msg the line
     */
    public static void logInfoMessage(String msg) {
	logMessage(msg);
    }

    /**
     * Writes a line to the client of the given ID, or to every client when
     * no client has that ID.
     * @param msg the line
     * @param id a client ID
     */
    public static void logMessage(String msg, int id) {
	Object client = clients.get(new Integer(id));
	// An unknown or removed ID falls back to every client, so the line is not lost.
	if (client == null) {
	    logMessage(msg);
	} else {
	    send(client, msg);
	}
    }

    /**
     * Writes a line to every client.
     * @param msg the line
     */
    public static void logMessage(String msg) {
	Object all = getLogClients();
	if (all != null) {
	    for (Enumeration e = ((Hashtable)all).elements(); e.hasMoreElements();) {
		send(e.nextElement(), msg);
	    }
	}
    }

    private static void send(Object client, String msg) {
	// Clients come only from the two addLogClient methods, so anything that is not a LogInterface
	// is a logger made from LoggerProperties.
	if (client instanceof LogInterface) {
	    ((LogInterface)client).dbg(msg);
	} else {
	    ((LoggerImpl)client).out(msg, 1);
	}
    }

    /**
     * Removes a client; a logger is also no longer found by getLogger, and its
     * file is closed.
     * @param id the client's ID
     */
    public static synchronized void removeLogClient(int id) {
	Object client = clients.remove(new Integer(id));
	// Clients of the calling program are only dropped from the registry.
	if (client instanceof AbstractLogger) {
	    // Goes through a copy of the keys so that removing from loggers is safe; a logger under
	    // several words is removed from each.
	    for (Enumeration e = ((Hashtable)loggers.clone()).keys(); e.hasMoreElements();) {
		Object key = e.nextElement();
		if (loggers.get(key) == client) {
		    loggers.remove(key);
		}
	    }
	    ((AbstractLogger)client).close();
	}
    }
}
