package com.adventnet.utils;

import com.adventnet.afp.log.AbstractLogger;

/**
 * SnmpLoggerImpl
 */
public class SnmpLoggerImpl extends AbstractLogger {

    public int getLoggingType() {
	throw new UnsupportedOperationException();
    }

    public String getString(int a0) {
	throw new UnsupportedOperationException();
    }

    public int getLogLevel() {
	throw new UnsupportedOperationException();
    }
}
