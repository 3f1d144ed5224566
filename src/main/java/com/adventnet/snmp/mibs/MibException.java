/*
 * Checked exception that MibOperations throws when loading MIB modules, resolving their imports or
 * opening the MIB database fails, with an optional message.
 */
package com.adventnet.snmp.mibs;

/**
 * MibException
 */
public class MibException extends Exception {

    public MibException() {
	super();
    }

    public MibException(String s) {
	super(s);
    }
}
