package com.adventnet.snmp.mibs.mibparser;

/**
 * Thrown by the MIB parser when a module text is not valid SMI; the message names the line.
 */
public class ParseException extends Exception {

    /** Creates an exception without a message. */
    public ParseException() {
	super();
    }

    /** Creates an exception with the given message. */
    public ParseException(String s) {
	// Parser messages begin with the line number; I/O failures pass their own message.
	super(s);
    }
}
