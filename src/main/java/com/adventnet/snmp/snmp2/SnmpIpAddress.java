package com.adventnet.snmp.snmp2;

/**
 * The SNMP IpAddress value (4 octets).
 */
public class SnmpIpAddress extends SnmpString {

    /**
     * Creates an IpAddress from dotted text, e.g. "127.0.0.1".
     * @param address the dotted address
     * @exception NumberFormatException if the text is no dotted IPv4 address
     */
    public SnmpIpAddress(String address) {
	// Starts from four zero octets, which the loop fills.
	this(new byte[4]);
	// Limit -1 keeps empty fields, so "1.2.3." has four parts and fails in parseInt.
	String[] a = address.trim().split("\\.", -1);
	if (a.length != 4)
	    throw new NumberFormatException(address);
	for (int i = 0; i < 4; i++) {
	    // parseInt accepts a leading sign, so "+1" passes; negatives fail the range check.
	    int n = Integer.parseInt(a[i]);
	    if (n < 0 || n > 255)
		throw new NumberFormatException(address);
	    // 128..255 wrap to negative bytes; toString masks them back.
	    value[i] = (byte) n;
	}
    }

    /**
     * Creates an IpAddress.
     * @param address the octets
     */
    public SnmpIpAddress(byte[] address) {
	// The length is not checked; toString prints however many octets there are.
	super(address);
	type = IP_ADDRESS;
    }

    /**
     * Returns the dotted address.
     * @return the text
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < value.length; i++)
	    sb.append(i == 0 ? "" : ".").append(value[i] & 0xff);
	return sb.toString();
    }
}
