package com.adventnet.snmp.snmp2;

/**
 * The SNMP TimeTicks (hundredths of a second) value.
 */
public class SnmpTimeticks extends SnmpUnsignedInt {

    /**
     * Creates the value.
     * @param value the value, 0 to 4294967295
     */
    public SnmpTimeticks(long value) {
	// No range check here; createVariable and decode keep the value within 0 to 4294967295.
	super(value, TIME_TICKS);
    }
}
