package com.adventnet.snmp.beans;

import java.util.Hashtable;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.utils.SnmpUtils;

/**
 * The texts of the error codes the beans report: -1 a request not yet
 * answered, 0 success, -2 a user-defined error, 1 to 18 the SNMP error
 * statuses, 19 to 53 the errors of the beans, 128 to 130 the SNMPv2 varbind
 * exceptions (these two ranges with the texts of SnmpException), and from
 * 1000 the texts of unexpected exceptions. A calling program may register
 * its own text for a code (a user error).
 */
public class ErrorMessages {

    /**
     * The index is the code minus 19: code 22 gives "Request timed out ". Codes 26 to 29 have no
     * entry.
     */
    private static final String[] STATUS = {	// codes 19 to 25
	"SNMP API not initialized or resources released.",
	"Invalid version in the response.",
	"Object ID not specified.",
	"Request timed out ",
	"GetBulk is not supported in SNMP version 1.",
	"No variable bindings in the response.",
	"Non-repeaters cannot be negative.",
    };

    /**
     * The index is the code minus 30: code 35 gives the remote IP text. The null entries, codes 39
     * and 40, print as unknown codes.
     */
    private static final String[] BEANS = {	// codes 30 to 53
	"No MIB node found for the Object ID.",
	"The Object ID is not a leaf.",
	"The value cannot be converted to the syntax of the object.",
	"Illegal argument(s).",
	"Invalid generic trap type.",
	"No remote IP address specified.",
	"Remote host unknown.",
	"Security exception connecting to the remote host.",
	"IO error sending the PDU.",
	null,
	null,
	"Invalid contextName.",
	"Invalid contextID.",
	"Error sending the PDU.",
	"usmStatsUnsupportedSecLevels: the security level is not supported by the agent.",
	"usmStatsNotInTimeWindows: the message was not in the time window.",
	"usmStatsUnknownUserNames: the user name is unknown to the agent.",
	"usmStatsUnknownEngineIDs: the engine ID is unknown to the agent.",
	"usmStatsWrongDigests: the authentication protocol or password is wrong.",
	"usmStatsDecryptionErrors: the message could not be decrypted.",
	"snmpInASNParseErrs: the response could not be parsed",
	"Discovery failed.",
	"Time synchronization failed.",
	"The privacy password may be wrong.",
    };

    private static Hashtable userErrors = new Hashtable();
    private static Hashtable newErrors = new Hashtable();
    /**
     * The last code handed out; starting at 999 makes the first new code 1000.
     */
    private static int lastNewCode = 999;

    /**
     * Gives a new code to the text of an unexpected error, or the code it
     * already has.
     * @param msg the text
     * @return its code, from 1000 on
     */
    public static synchronized int addNewErrorString(String msg) {
	// A null text is stored as "null".
	String text = String.valueOf(msg);
	// Known text keeps its code, so a repeated failure gets no new one.
	for (int code = 1000; code <= lastNewCode; code++) {
	    if (text.equals(newErrors.get(new Integer(code)))) {
		return code;
	    }
	}
	newErrors.put(new Integer(++lastNewCode), text);
	return lastNewCode;
    }

    /**
     * Registers the calling program's own text for a code; the beans then
     * report the code as a user error (-2) with this text.
     * @param code an error code
     * @param text its text; null takes the code's user text away
     */
    public static void addUserError(int code, String text) {
	if (text == null) {
	    userErrors.remove(new Integer(code));
	} else {
	    userErrors.put(new Integer(code), text);
	}
    }

    /**
     * @param code an error code
     * @return its text, never null
     */
    public static String getErrorString(int code) {
	String text = null;
	if (code == -1) {
	    text = "No response yet";
	} else if (code == -2) {
	    text = "User defined error occured";
	} else if ((code >= 0 && code <= 18) || (code >= 128 && code <= 130)) {
	    // These texts come from SnmpException, not SnmpUtils; the cast turns 128 to 130 into -128
	    // to -126.
	    return SnmpException.exceptionString((byte)code);
	} else if (code >= 19 && code < 19 + STATUS.length) {
	    text = STATUS[code - 19];
	} else if (code >= 30 && code < 30 + BEANS.length) {
	    text = BEANS[code - 30];
	} else {
	    // Codes with no entry, including 26 to 29, are looked up here and otherwise give "Unknown
	    // error code : " plus the code.
	    text = (String)newErrors.get(new Integer(code));
	}
	return text != null ? SnmpUtils.getString(text) : SnmpUtils.getString("Unknown error code : ") + code;
    }

    /**
     * @param code an error code
     * @return the calling program's text for it, or null
     */
    public static String getUserErrorString(int code) {
	return (String)userErrors.get(new Integer(code));
    }
}
