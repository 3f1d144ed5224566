package com.adventnet.snmp.snmp2;

import java.util.Arrays;

/**
 * The SNMP OBJECT IDENTIFIER value. Sub-identifiers are unsigned 32-bit
 * numbers held in ints.
 */
public class SnmpOID extends SnmpVar {

    /** The sub-identifiers, or null if the text given was no valid OID. */
    int[] value;

    /**
     * Creates an OID from dotted text; the leading dot is optional.
     * Invalid text gives an OID whose toValue() is null; this constructor
     * never throws.
     * @param oid the dotted text, e.g. ".1.3.6.1.2.1.1.1.0"
     */
    public SnmpOID(String oid) {
	type = OBJECT_IDENTIFIER;
	// Null or blank text leaves value null, so toString gives "" and toValue gives null.
	if (oid == null || (oid = oid.trim()).length() == 0)
	    return;
	if (oid.startsWith("."))
	    oid = oid.substring(1);
	// Limit -1 keeps empty fields, so "1..3" or a trailing dot fails parsing and leaves value
	// null.
	String[] s = oid.split("\\.", -1);
	int[] a = new int[s.length];
	try {
	    for (int i = 0; i < s.length; i++) {
		long l = Long.parseLong(s[i]);
		// Sub-identifiers range from 0 to 4294967295. The cast stores values above 2147483647 as
		// negative ints, e.g. 4294967295 -> -1.
		if (l < 0 || l > 0xffffffffL)
		    return;
		a[i] = (int) l;
	    }
	} catch (NumberFormatException e) {
	    return;
	}
	value = a;
    }

    /**
     * Creates an OID from its sub-identifiers.
     * @param oid the sub-identifiers
     */
    public SnmpOID(int[] oid) {
	type = OBJECT_IDENTIFIER;
	// Cloned, so later changes to the caller's array do not reach this OID.
	value = oid == null ? null : oid.clone();
    }

    /** Creates an OID from the contents of its BER encoding. */
    SnmpOID(byte[] ber) {
	type = OBJECT_IDENTIFIER;
	// At most one sub-identifier per byte, plus one from splitting the first number.
	int[] a = new int[ber.length + 1];
	int n = 0;
	long v = 0;
	for (int i = 0; i < ber.length; i++) {
	    // Seven bits per byte; a set high bit means more bytes follow.
	    v = (v << 7) | (ber[i] & 0x7f);
	    if ((ber[i] & 0x80) != 0)
		continue;
	    if (n == 0) {
		// The first number is 40*X+Y: below 80, X is v/40; otherwise X is 2 and Y is v-80. E.g. 43
		// -> 1.3, and 100 -> 2.20.
		a[n] = v < 80 ? (int) (v / 40) : 2;
		v -= 40L * a[n++];
	    }
	    // The cast keeps the low 32 bits.
	    a[n++] = (int) v;
	    v = 0;
	}
	value = new int[n];
	System.arraycopy(a, 0, value, 0, n);
    }

    void encode(ASN1Parser p) {
	// A 32-bit number needs at most 5 seven-bit groups.
	byte[] b = new byte[5 * value.length + 5];
	int n = 0;
	// The first two sub-identifiers are combined at i == 1. A one-element OID still runs once and
	// encodes 40*X.
	for (int i = 1; i < value.length || i == 1; i++) {
	    long v = (i < value.length ? value[i] & 0xffffffffL : 0) + (i == 1 ? 40L * value[0] : 0);
	    int shift = 0;
	    // Finds the highest non-zero 7-bit group, e.g. 200 -> shift 7 -> bytes 0x81 0x48.
	    while ((v >>> (shift + 7)) != 0)
		shift += 7;
	    for (; shift > 0; shift -= 7)
		b[n++] = (byte) (0x80 | ((v >>> shift) & 0x7f));
	    b[n++] = (byte) (v & 0x7f);
	}
	p.encodeBytes(type, b, n);
    }

    /**
     * Returns the sub-identifiers.
     * @return the sub-identifiers, or null if the OID is invalid
     */
    public int[] toIntArray() {
	return value;
    }

    /**
     * Returns the sub-identifiers.
     * @return the sub-identifiers, or null if the OID is invalid
     */
    public int[] toValue() {
	return value;
    }

    /**
     * Returns the dotted text with a leading dot, e.g. ".1.3.6.1.2.1.1.1.0".
     * @return the text, empty for an invalid OID
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; value != null && i < value.length; i++)
	    sb.append('.').append(value[i] & 0xffffffffL);
	return sb.toString();
    }

    /**
     * Compares the sub-identifiers.
     * @param o the other object
     * @return true if o is an OID with the same sub-identifiers
     */
    public boolean equals(Object o) {
	// Two invalid OIDs (null value) are equal.
	return o instanceof SnmpOID && Arrays.equals(value, ((SnmpOID) o).value);
    }

    /**
     * Returns a hash code of the sub-identifiers.
     * @return the hash code
     */
    public int hashCode() {
	return Arrays.hashCode(value);
    }
}
