package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

/**
 * The SNMP Counter64 value.
 */
public class SnmpCounter64 extends SnmpVar {

    /**
     * A BigInteger because 2^64-1 is larger than Long.MAX_VALUE.
     */
    BigInteger value;

    /**
     * Creates a Counter64.
     * @param value the value, 0 to 2^64-1
     */
    public SnmpCounter64(BigInteger value) {
	type = COUNTER64;
	this.value = value;
    }

    void encode(ASN1Parser p) {
	// Encoded as an ASN.1 integer under the COUNTER64 tag.
	p.encodeInteger(type, value);
    }

    /**
     * Returns the value as a BigInteger.
     * @return the BigInteger
     */
    public Object toValue() {
	return value;
    }

    /**
     * Returns the value in decimal.
     * @return the text
     */
    public String toString() {
	return value.toString();
    }
}
