package com.adventnet.snmp.snmp2;

/**
 * The SNMP Opaque value.
 */
public class SnmpOpaque extends SnmpString {

    /**
     * Creates an Opaque value.
     * @param value the bytes
     */
    public SnmpOpaque(byte[] value) {
	super(value);
	type = OPAQUE;
    }

    /**
     * Returns the bytes.
     * @return a copy of the bytes
     */
    public Object toValue() {
	// A copy, so callers cannot change this value's bytes.
	return value.clone();
    }

    /**
     * Returns the bytes in hex, e.g. "01 02".
     * @return the text
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < value.length; i++)
	    sb.append(i == 0 ? "" : " ").append(Integer.toHexString(0x100 | (value[i] & 0xff)).substring(1));
	return sb.toString();
    }
}
