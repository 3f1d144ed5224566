package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

/**
 * The SNMP INTEGER (Integer32) value.
 */
public class SnmpInt extends SnmpVar {

    /**
     * Package access so SnmpPDU.decodeInt reads it directly.
     */
    int value;

    /**
     * Creates an INTEGER.
     * @param value the value
     */
    public SnmpInt(int value) {
	type = INTEGER;
	this.value = value;
    }

    void encode(ASN1Parser p) {
	// Uses the current type field as the tag, with the value as a signed BigInteger.
	p.encodeInteger(type, BigInteger.valueOf(value));
    }

    /**
     * Returns the value as an Integer.
     * @return the Integer
     */
    public Object toValue() {
	return Integer.valueOf(value);
    }

    /**
     * Returns the value in decimal.
     * @return the text
     */
    public String toString() {
	return String.valueOf(value);
    }
}
