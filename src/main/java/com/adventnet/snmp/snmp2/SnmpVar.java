package com.adventnet.snmp.snmp2;

import com.adventnet.utils.SnmpUtils;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * Base class of the SNMP values. The type constants are the ASN.1 tags of
 * the values on the wire.
 */
public abstract class SnmpVar implements Serializable {

    /** INTEGER (Integer32). */
    public static final byte INTEGER = 2;
    /** OCTET STRING. */
    public static final byte OCTET = 4;
    /** NULL. */
    public static final byte NULLOBJ = 5;
    /** OBJECT IDENTIFIER. */
    public static final byte OBJECT_IDENTIFIER = 6;
    /** IpAddress. */
    public static final byte IP_ADDRESS = 0x40;
    /** Counter32. */
    public static final byte COUNTER = 0x41;
    /** Gauge32. */
    public static final byte GAUGE = 0x42;
    /** Unsigned32, encoded as Gauge32. */
    public static final byte UNSIGNED32 = 0x42;
    /** TimeTicks. */
    public static final byte TIME_TICKS = 0x43;
    /** Opaque. */
    public static final byte OPAQUE = 0x44;
    /** Counter64. */
    public static final byte COUNTER64 = 0x46;
    /** Unsigned64, encoded as Counter64. */
    public static final byte UNSIGNED64 = 0x47;

    /** The ASN.1 tag of this value. */
    byte type;

    /**
     * Creates a value of the given type from its text: a number for the
     * numeric types, dotted text for OBJECT_IDENTIFIER and IP_ADDRESS, the
     * text itself (its bytes) for OCTET and OPAQUE.
     * @param value the text of the value
     * @param type one of the type constants
     * @return the value
     * @exception SnmpException if the text does not fit the type
     */
    public static SnmpVar createVariable(String value, byte type) throws SnmpException {
	try {
	    switch (type) {
	    case INTEGER:
		// Surrounding spaces are allowed; text outside the int range throws NumberFormatException,
		// which ends in SnmpException below.
		return new SnmpInt(Integer.parseInt(value.trim()));
	    case OCTET:
		return new SnmpString(value);
	    case OBJECT_IDENTIFIER:
		SnmpOID oid = new SnmpOID(value);
		// A null toValue() counts as invalid text and ends in SnmpException.
		if (oid.toValue() != null)
		    return oid;
		break;
	    case IP_ADDRESS:
		return new SnmpIpAddress(value);
	    case COUNTER:
	    case GAUGE:
	    case TIME_TICKS:
		long l = Long.parseLong(value.trim());
		// Only 0 to 4294967295 is accepted; for example "4294967296" and "-1" both end in
		// SnmpException.
		if (l >= 0 && l <= 0xffffffffL)
		    return type == COUNTER ? new SnmpCounter(l) : type == GAUGE ? new SnmpGauge(l) : new SnmpTimeticks(l);
		break;
	    case OPAQUE:
		return new SnmpOpaque(value.getBytes());
	    case COUNTER64:
	    case UNSIGNED64:
		BigInteger b = new BigInteger(value.trim());
		// Accepts 0 to 18446744073709551615; UNSIGNED64 text also gives an SnmpCounter64.
		if (b.signum() >= 0 && b.bitLength() <= 64)
		    return new SnmpCounter64(b);
		break;
	    }
	} catch (NumberFormatException e) {
	} catch (NullPointerException e) {
	}
	// Reached for unparsable numbers, a null value (trim throws), out-of-range numbers, and types
	// without a case such as NULLOBJ.
	throw new SnmpException(SnmpUtils.getString("Invalid value for the type") + " " + type + " : " + value);
    }

    /**
     * Decodes the next value from the parser.
     */
    static SnmpVar decode(ASN1Parser p) {
	byte tag = p.readTag();
	// All the contents are read before the tag is checked, so an unknown tag still consumes its
	// bytes.
	byte[] v = p.readBytes(p.decodeLength());
	switch (tag) {
	case INTEGER:
	    // The cast keeps the low 32 bits of the decoded long.
	    return new SnmpInt((int) ASN1Parser.toLong(v));
	case OCTET:
	    return new SnmpString(v);
	case NULLOBJ:
	// The tags 0x80 to 0x82 are the SNMPv2 exception values 128 to 130; they are kept as SnmpNull
	// with their tag.
	case (byte) 0x80:
	case (byte) 0x81:
	case (byte) 0x82:
	    return new SnmpNull(tag);
	case OBJECT_IDENTIFIER:
	    return new SnmpOID(v);
	case IP_ADDRESS:
	    return new SnmpIpAddress(v);
	case COUNTER:
	    // The mask keeps the low 32 bits as unsigned; for example, a long of -1 becomes
	    // 4294967295.
	    return new SnmpCounter(ASN1Parser.toLong(v) & 0xffffffffL);
	case GAUGE:
	    return new SnmpGauge(ASN1Parser.toLong(v) & 0xffffffffL);
	case TIME_TICKS:
	    return new SnmpTimeticks(ASN1Parser.toLong(v) & 0xffffffffL);
	case OPAQUE:
	    return new SnmpOpaque(v);
	case COUNTER64:
	    // Signum 1 reads the octets as unsigned, so a leading 0xFF does not make the value
	    // negative.
	    return new SnmpCounter64(new BigInteger(1, v));
	}
	// An unknown tag reaches callers as ArrayIndexOutOfBoundsException, not SnmpException.
	throw new ArrayIndexOutOfBoundsException(SnmpUtils.getString("Unknown type") + " " + tag);
    }

    /** Encodes this value. */
    abstract void encode(ASN1Parser p);

    /**
     * Returns the value as a Java object: Integer for INTEGER, Long for the
     * 32-bit unsigned types, BigInteger for Counter64, int[] for an OID,
     * String for strings and addresses, byte[] for Opaque, null for NULL.
     * @return the value
     */
    public abstract Object toValue();

    /**
     * Returns the type name and the value, e.g. "INTEGER: 5".
     * @return the tagged text of the value
     */
    public String toTagString() {
	return getTypeString() + ": " + toString();
    }

    /** Returns the name of the type of this value. */
    String getTypeString() {
	switch (type) {
	case INTEGER: return "INTEGER";
	case OCTET: return "STRING";
	case OBJECT_IDENTIFIER: return "OBJID";
	case IP_ADDRESS: return "IpAddress";
	case COUNTER: return "Counter";
	case GAUGE: return "Gauge";
	case TIME_TICKS: return "Timeticks";
	case OPAQUE: return "Opaque";
	case COUNTER64: return "Counter64";
	}
	// Any tag not listed, such as 0x80 to 0x82 or UNSIGNED64, gives NULL; UNSIGNED32 shares 0x42
	// with GAUGE and so reads Gauge.
	return "NULL";
    }
}
