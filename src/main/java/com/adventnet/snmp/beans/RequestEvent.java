package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpVar;

/**
 * RequestEvent
 */
public class RequestEvent {

    public ResultListener dest;

    public String[] objectNames;

    public int reqid;

    public int requestType;

    public String[] values;

    public SnmpVar[] vars;
}
