package com.adventnet.snmp.snmp2;

import java.math.BigInteger;

/**
 * The BER engine shared by a PDU and its message. Encoding runs back to front:
 * each call puts its element in front of what is already encoded, and
 * encodeSequence wraps what was encoded since a bookmark. Decoding reads the
 * received bytes front to back; the is... methods consume the tag when it
 * matches. Malformed input raises ArrayIndexOutOfBoundsException.
 */
public class ASN1Parser {

    /** Number of bytes encoded when setBookMark was last called. */
    public int bookMark;

    /** Wire bytes of the last encoding, or of the received packet. */
    public byte[] d_data;

    /** Raw bytes given by the user (SnmpPDU.setData); null while the PDU is to be encoded. */
    public byte[] data;

    /** Number of bytes encoded so far. */
    public int dataLength;

    /** Encoding: filled from the end. Decoding: the input. */
    private byte[] buf = new byte[256];

    /** Read position while decoding. */
    private int off;

    /**
     * Creates a parser for encoding.
     */
    public ASN1Parser() {
    }

    /**
     * Creates a parser that decodes the given received bytes.
     * @param input the received packet
     */
    public ASN1Parser(byte[] input) {
	d_data = input;
	buf = input;
    }

    /** Starts a new encoding, dropping what was encoded before. */
    void startEncoding() {
	buf = new byte[256];
	dataLength = 0;
	bookMark = 0;
    }

    private void put(byte b) {
	// When the buffer is full it doubles, and the content is copied to the upper half. That keeps
	// the encoding flush with the end.
	if (dataLength == buf.length) {
	    byte[] nb = new byte[buf.length * 2];
	    System.arraycopy(buf, 0, nb, buf.length, buf.length);
	    buf = nb;
	}
	// Bytes fill from the end backwards: the n-th byte put sits at buf.length - n.
	buf[buf.length - ++dataLength] = b;
    }

    /**
     * Returns the bytes encoded so far and starts the encoding afresh, so that
     * they can be replaced (e.g. the ScopedPDU by its encrypted form, encoded
     * again with encodeOctets).
     * @return the encoded bytes
     */
    public byte[] takeEncoded() {
	byte[] b = getEncoded();
	// This also resets bookMark, so bookmarks taken before this call no longer apply.
	startEncoding();
	return b;
    }

    /** Encodes the tag and length of an element holding the bytes encoded since mark. */
    void encodeHeader(byte tag, int mark) {
	int len = dataLength - mark;
	// Lengths up to 127 use the short form. Longer ones put their bytes least significant first,
	// then 0x80 | count, so 300 ends up as 82 01 2C.
	if (len < 128) {
	    put((byte) len);
	} else {
	    int n = 0;
	    for (; len != 0; len >>>= 8, n++)
		put((byte) len);
	    put((byte) (0x80 | n));
	}
	// The tag is put last because it must end up in front of the length.
	put(tag);
    }

    /** Encodes a primitive element with the first len bytes of value. */
    void encodeBytes(byte tag, byte[] value, int len) {
	int mark = dataLength;
	// Bytes go in reverse so the value reads in order in front of what is already encoded.
	for (int i = len - 1; i >= 0; i--)
	    put(value[i]);
	encodeHeader(tag, mark);
    }

    /** Encodes an integer (signed, minimal two's complement) under the given tag. */
    void encodeInteger(byte tag, BigInteger value) {
	// toByteArray gives minimal two's complement, so 128 becomes 00 80 and -1 becomes FF.
	byte[] b = value.toByteArray();
	encodeBytes(tag, b, b.length);
    }

    /**
     * Marks the present end of the encoding: encodeSequence(bookMark) later
     * wraps what is encoded after this call.
     */
    public void setBookMark() {
	bookMark = dataLength;
    }

    /**
     * Encodes an INTEGER.
     * @param value the value
     */
    public void encodeInt(int value) {
	encodeInteger((byte) 2, BigInteger.valueOf(value));
    }

    /**
     * Encodes an OCTET STRING.
     * @param value the bytes
     * @param len the number of bytes of value to encode
     */
    public void encodeOctets(byte[] value, int len) {
	encodeBytes((byte) 4, value, len);
    }

    /**
     * Wraps what was encoded since the given bookmark in a SEQUENCE.
     * @param mark a value of bookMark
     */
    public void encodeSequence(int mark) {
	encodeHeader((byte) 0x30, mark);
    }

    /**
     * Wraps everything encoded so far in a SEQUENCE.
     */
    public void encodeSequence() {
	encodeSequence(0);
    }

    /** Returns the encoded bytes. */
    byte[] getEncoded() {
	byte[] b = new byte[dataLength];
	// The encoding occupies the last dataLength bytes of buf.
	System.arraycopy(buf, buf.length - dataLength, b, 0, dataLength);
	return b;
    }

    /**
     * Returns the read position in the input: after decodeOctetString the
     * value just read ends here, which gives the offset of a field in d_data.
     * @return the read position
     */
    public int getOffset() {
	return off;
    }

    /**
     * Replaces the rest of the input (from the read position) with the given
     * bytes, e.g. the decrypted scoped PDU. d_data keeps the received packet.
     * @param rest the bytes to decode next
     */
    public void setRemaining(byte[] rest) {
	buf = rest;
	// Offsets from getOffset then refer to rest, not to d_data.
	off = 0;
    }

    /** Reads the tag byte at the read position. */
    byte readTag() {
	return buf[off++];
    }

    private boolean isTag(int tag) {
	// There is no bounds check here: past the end of input this throws
	// ArrayIndexOutOfBoundsException, the documented failure.
	if ((buf[off] & 0xff) != tag)
	    return false;
	off++;
	return true;
    }

    /**
     * Consumes a SEQUENCE tag if it is next.
     * @return true if the next element is a SEQUENCE
     */
    public boolean isMessageSequence() {
	return isTag(0x30);
    }

    /**
     * Consumes an INTEGER tag if it is next.
     * @return true if the next element is an INTEGER
     */
    public boolean isInteger() {
	return isTag(2);
    }

    /**
     * Consumes an OCTET STRING tag if it is next.
     * @return true if the next element is an OCTET STRING
     */
    public boolean isOctetString() {
	return isTag(4);
    }

    /**
     * Reads a length (short or long form).
     * @return the length
     */
    public int decodeLength() {
	int len = buf[off++] & 0xff;
	if (len > 127) {
	    int n = len & 0x7f;
	    // At most 3 length bytes are accepted, so a length stays below 2^24 and cannot overflow
	    // the int.
	    if (n > 3)
		throw new ArrayIndexOutOfBoundsException(off);
	    for (len = 0; n > 0; n--)
		len = (len << 8) | (buf[off++] & 0xff);
	}
	return len;
    }

    /** Reads len bytes. */
    byte[] readBytes(int len) {
	// Rejects a length running past the end of input before allocating anything.
	if (len > buf.length - off)
	    throw new ArrayIndexOutOfBoundsException(off + len);
	byte[] b = new byte[len];
	System.arraycopy(buf, off, b, 0, len);
	off += len;
	return b;
    }

    /** Returns the signed value of big-endian two's complement bytes. */
    static long toLong(byte[] b) {
	// Starting from all ones sign-extends a negative first byte: FF 7F gives -129, and empty bytes
	// give 0.
	long v = (b.length > 0 && b[0] < 0) ? -1 : 0;
	for (int i = 0; i < b.length; i++)
	    v = (v << 8) | (b[i] & 0xff);
	return v;
    }

    /**
     * Reads the length and value of an INTEGER whose tag was consumed.
     * @return the value
     */
    public int decodeInteger() {
	// Narrowed to int, so a value wider than 32 bits keeps only its low 32 bits.
	return (int) toLong(readBytes(decodeLength()));
    }

    /**
     * Reads the length and value of an OCTET STRING whose tag was consumed.
     * @return the bytes
     */
    public byte[] decodeOctetString() {
	return readBytes(decodeLength());
    }
}
