package com.adventnet.snmp.mibs.mibparser;

/**
 * ParseException
 */
public class ParseException extends Exception {

    public ParseException() {
	super();
    }

    public ParseException(String s) {
	super(s);
    }
}
