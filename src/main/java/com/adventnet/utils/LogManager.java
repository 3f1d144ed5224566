package com.adventnet.utils;

import com.adventnet.afp.log.LoggerProperties;

/**
 * LogManager
 */
public class LogManager {

    public static int addLogClient(LogInterface a0) {
	throw new UnsupportedOperationException();
    }

    public static int addLogClient(LoggerProperties a0) {
	throw new UnsupportedOperationException();
    }

    public static Object getLogClients() {
	throw new UnsupportedOperationException();
    }

    public static SnmpLoggerImpl getLogger(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void logErrorMessage(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void logInfoMessage(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void logMessage(String a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public static void logMessage(String a0) {
	throw new UnsupportedOperationException();
    }

    public static void removeLogClient(int a0) {
	throw new UnsupportedOperationException();
    }
}
