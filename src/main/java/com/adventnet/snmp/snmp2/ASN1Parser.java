package com.adventnet.snmp.snmp2;

/**
 * ASN1Parser
 */
public class ASN1Parser {

    public int bookMark;

    public byte[] d_data;

    public byte[] data;

    public int dataLength;

    public int decodeInteger() {
	throw new UnsupportedOperationException();
    }

    public void decodeLength() {
	throw new UnsupportedOperationException();
    }

    public byte[] decodeOctetString() {
	throw new UnsupportedOperationException();
    }

    public void encodeInt(int a0) {
	throw new UnsupportedOperationException();
    }

    public void encodeOctets(byte[] a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public void encodeSequence(int a0) {
	throw new UnsupportedOperationException();
    }

    public void encodeSequence() {
	throw new UnsupportedOperationException();
    }

    public boolean isInteger() {
	throw new UnsupportedOperationException();
    }

    public boolean isMessageSequence() {
	throw new UnsupportedOperationException();
    }

    public boolean isOctetString() {
	throw new UnsupportedOperationException();
    }

    public void setBookMark() {
	throw new UnsupportedOperationException();
    }
}
