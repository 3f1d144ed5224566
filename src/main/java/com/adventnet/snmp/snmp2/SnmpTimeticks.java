package com.adventnet.snmp.snmp2;

/**
 * SnmpTimeticks
 */
public class SnmpTimeticks extends SnmpVar {

    public SnmpTimeticks(long a0) {
    }
}
