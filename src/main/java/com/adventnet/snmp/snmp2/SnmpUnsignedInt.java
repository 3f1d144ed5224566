package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

/**
 * A 32-bit unsigned value (Unsigned32, on the wire as Gauge32); base of the
 * Counter32, Gauge32 and TimeTicks values.
 */
public class SnmpUnsignedInt extends SnmpVar {

    long value;

    SnmpUnsignedInt(long value, byte type) {
	this.type = type;
	this.value = value;
    }

    void encode(ASN1Parser p) {
	// Passing a BigInteger keeps values above 2147483647 positive instead of wrapping them as an
	// int.
	p.encodeInteger(type, BigInteger.valueOf(value));
    }

    /**
     * Returns the value as a Long.
     * @return the Long
     */
    public Object toValue() {
	return Long.valueOf(value);
    }

    /**
     * Returns the value in decimal.
     * @return the text
     */
    public String toString() {
	return String.valueOf(value);
    }
}
