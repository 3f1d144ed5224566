package com.adventnet.snmp.beans;

import java.util.EventObject;

/**
 * Tells an SnmpPropertyListener that a property of a bean changed: its type
 * (one of the constants) and its new value.
 */
public class SnmpPropertyChangeEvent extends EventObject {

    /**
     * One of the constants below, 1 (AUTHPASSWORD) to 17 (WRITECOMMUNITY), numbered in
     * alphabetical order.
     */
    private int type;
    /**
     * An Integer, String or SnmpOID depending on the type, kept as given.
     */
    private Object value;

    /**
     * @param source the bean
     * @param type the property, one of the constants
     * @param value its new value (Integer, String or SnmpOID)
     */
    public SnmpPropertyChangeEvent(Object source, int type, Object value) {
	super(source);
	// The type is not checked against the constants.
	this.type = type;
	this.value = value;
    }

    /** @return the property, one of the constants */
    public int getType() {
	return type;
    }

    /** @return the new value */
    public Object getValue() {
	// The listener casts this according to getType.
	return value;
    }

    /** The authentication password. */
    public static final int AUTHPASSWORD = 1;
    /** The authentication protocol. */
    public static final int AUTHPROTOCOL = 2;
    /** The read community. */
    public static final int COMMUNITY = 3;
    /** The context ID. */
    public static final int CONTEXTID = 4;
    /** The context name. */
    public static final int CONTEXTNAME = 5;
    /** The target host. */
    public static final int HOSTNAME = 6;
    /** The max-repetitions of GETBULK. */
    public static final int MAXREPETITIONS = 7;
    /** The non-repeaters of GETBULK. */
    public static final int NONREPEATERS = 8;
    /** The object ID(s). */
    public static final int OBJECTID = 9;
    /** The target port. */
    public static final int PORT = 10;
    /** The principal (user name). */
    public static final int PRINCIPAL = 11;
    /** The privacy password. */
    public static final int PRIVPASSWORD = 12;
    /** The privacy protocol. */
    public static final int PRIVPROTOCOL = 13;
    /** The retries. */
    public static final int RETRIES = 14;
    /** The timeout. */
    public static final int TIMEOUT = 15;
    /** The SNMP version. */
    public static final int VERSION = 16;
    /** The write community. */
    public static final int WRITECOMMUNITY = 17;
}
