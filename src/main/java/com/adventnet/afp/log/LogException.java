package com.adventnet.afp.log;

/**
 * LogException
 */
public class LogException extends Exception {

    public LogException() {
	super();
    }

    public LogException(String s) {
	super(s);
    }
}
