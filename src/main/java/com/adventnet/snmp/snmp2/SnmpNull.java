package com.adventnet.snmp.snmp2;

/**
 * The SNMP NULL value, also used for the SNMPv2 exceptions noSuchObject,
 * noSuchInstance and endOfMibView.
 */
public class SnmpNull extends SnmpVar {

    /**
     * Creates a NULL.
     */
    public SnmpNull() {
	type = NULLOBJ;
    }

    /** Creates a NULL or an exception value, by its tag (5, 0x80, 0x81 or 0x82). */
    SnmpNull(byte tag) {
	// Exception tags 0x80..0x82 are negative as bytes; SnmpPDU.decode relies on type < 0 to spot
	// them.
	type = tag;
    }

    void encode(ASN1Parser p) {
	// NULL and the exceptions have empty contents.
	p.encodeBytes(type, null, 0);
    }

    /**
     * Returns null.
     * @return null
     */
    public Object toValue() {
	return null;
    }

    /**
     * Returns "NULL", or the text of the exception.
     * @return the text
     */
    public String toString() {
	// Any tag other than NULLOBJ is shown as exception text.
	return type == NULLOBJ ? "NULL" : SnmpException.exceptionString(type);
    }
}
