package com.adventnet.afp.log;

/**
 * Thrown when a logger cannot be created or registered.
 */
public class LogException extends Exception {

    /** Creates the exception without a message. */
    public LogException() {
	// Creates the exception with no message.
	super();
    }

    /**
     * Creates the exception with a message.
     * @param s the message
     */
    public LogException(String s) {
	// Keeps only this text.
	super(s);
    }
}
