package com.adventnet.afp.log;

/**
 * LoggerProperties
 */
public class LoggerProperties {

    public String getInstanceName() {
	throw new UnsupportedOperationException();
    }
}
