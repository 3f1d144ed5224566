package com.adventnet.snmp.snmp2;

import com.adventnet.utils.SnmpUtils;

/**
 * The exception of the SNMP API. Callers recognise some errors by the
 * text of toString(), so it is not overridden.
 */
public class SnmpException extends Exception {

    /**
     * Indexed by error status, so the order must stay 0 to 18.
     */
    private static final String[] ERRORS = {
	"No error", "Response message would have been too large", "There is no such variable name in this MIB",
	"The value given has the wrong type or length", "This variable is read only", "A general failure occured",
	"No access", "Wrong type", "Wrong length", "Wrong encoding", "Wrong value", "No creation",
	"Inconsistent value", "Resource unavailable", "Commit failed", "Undo failed", "Authorization error",
	"Not writable", "Inconsistent name" };

    /**
     * Indexed by the code minus 0x80.
     */
    private static final String[] EXCEPTIONS = {
	"No such object", "No such instance", "End of MIB view" };

    /**
     * Creates an exception without text.
     */
    public SnmpException() {
	super();
    }

    /**
     * Creates an exception with the given text.
     * @param s the text
     */
    public SnmpException(String s) {
	super(s);
    }

    /**
     * Returns the text of a PDU error status (0 to 18) or of a varbind
     * exception (128 noSuchObject, 129 noSuchInstance, 130 endOfMibView).
     * @param code the error status or exception code
     * @return the text
     */
    public static String exceptionString(byte code) {
	// The mask turns negative tag bytes into 128..255, e.g. (byte)0x80 -> 128 -> "No such object".
	int c = code & 0xff;
	if (c < ERRORS.length)
	    return SnmpUtils.getString(ERRORS[c]);
	if (c >= 0x80 && c < 0x80 + EXCEPTIONS.length)
	    return SnmpUtils.getString(EXCEPTIONS[c - 0x80]);
	// Codes 19 to 127 and above 130 get the generic text with the number.
	return SnmpUtils.getString("Unknown error code") + " " + c;
    }
}
