/*
 * A checked exception that carries an optional message to its catcher.
 */
package com.adventnet.snmp.beans;

/**
 * DataException
 */
public class DataException extends Exception {

    public DataException() {
	super();
    }

    public DataException(String s) {
	super(s);
    }
}
