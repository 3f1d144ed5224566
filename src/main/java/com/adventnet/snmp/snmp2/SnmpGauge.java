package com.adventnet.snmp.snmp2;

/**
 * The SNMP Gauge32 value.
 */
public class SnmpGauge extends SnmpUnsignedInt {

    /**
     * Creates the value.
     * @param value the value, 0 to 4294967295
     */
    public SnmpGauge(long value) {
	// Passes the GAUGE tag to SnmpUnsignedInt, which holds the value.
	super(value, GAUGE);
    }
}
