package com.adventnet.snmp.snmp2;

/**
 * The SNMP OCTET STRING value; base of IpAddress and Opaque.
 */
public class SnmpString extends SnmpVar {

    byte[] value;

    /**
     * Creates an OCTET STRING from the bytes of the text.
     * @param value the text
     */
    public SnmpString(String value) {
	// getBytes uses the platform default charset, so non-ASCII text can give different octets on
	// different platforms.
	this(value.getBytes());
    }

    /**
     * Creates an OCTET STRING.
     * @param value the bytes
     */
    public SnmpString(byte[] value) {
	type = OCTET;
	this.value = value;
    }

    void encode(ASN1Parser p) {
	p.encodeBytes(type, value, value.length);
    }

    /**
     * Returns the octets of the value.
     * @return the bytes
     */
    public byte[] toBytes() {
	// Returns the stored array itself, so changes to it change this value.
	return value;
    }

    /**
     * Returns the value as a String.
     * @return the String
     */
    public Object toValue() {
	return toString();
    }

    /**
     * Returns the bytes as text.
     * @return the text
     */
    public String toString() {
	// Decodes with the platform default charset, the same charset the String constructor uses.
	return new String(value);
    }
}
