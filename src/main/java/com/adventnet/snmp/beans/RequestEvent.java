package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.snmp2.SnmpVar;

/**
 * A request that a bean sends for another (RequestListener.addRequest):
 * its type (-96 GET, -95 GETNEXT, -93 SET, -91 GETBULK), object names,
 * values for a SET, request ID, and the listener that gets the result.
 */
public class RequestEvent extends EventObject {

    /** The listener that gets the result. */
    public ResultListener dest;
    /** The OIDs or names of the objects. */
    public String[] objectNames;
    /** The request ID. */
    public int reqid;
    /** The PDU command: -96 GET, -95 GETNEXT, -93 SET, -91 GETBULK. */
    public int requestType;
    /** The values of a SET, as text. */
    public String[] values;
    /** The values of a SET. */
    public SnmpVar[] vars;

    /**
     * @param source the sender of the request
     * @param requestType the PDU command
     * @param objectNames the OIDs or names of the objects
     * @param dest the listener that gets the result
     */
    public RequestEvent(Object source, int requestType, String[] objectNames, ResultListener dest) {
	// reqid stays 0, and values and vars stay null, until they are set through the public fields.
	super(source);
	// A signed PDU tag: -96 is 0xA0, the SNMP GET tag, as a byte.
	this.requestType = requestType;
	this.objectNames = objectNames;
	this.dest = dest;
    }
}
