package com.adventnet.snmp.snmp2;

/**
 * The SNMP Counter32 value.
 */
public class SnmpCounter extends SnmpUnsignedInt {

    /**
     * Creates the value.
     * @param value the value, 0 to 4294967295
     */
    public SnmpCounter(long value) {
	// The value is a long because 4294967295 does not fit in an int.
	super(value, COUNTER);
    }
}
