/*
 * Checks the BER codec of SnmpPDU against fixed hex messages: requests built in code must encode
 * to those exact bytes, and responses, traps and SETs decoded from hex must give typed values that
 * encode back to the same bytes. The helpers bytes() and hex() convert between hex text and byte
 * arrays, encode() runs pdu.encode and reads the parser's buffer, and decode() parses through
 * Snmp3Message and then SnmpPDU.decode. The last test covers malformed OIDs, out-of-range
 * counters, an unknown version and truncated messages, each of which must be rejected.
 */
package com.adventnet.snmp.snmp2;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.net.InetAddress;
import org.junit.Test;

/**
 * BER encoding and decoding of v1/v2c messages, checked against the bytes
 * that net-snmp 5.9 (snmpget/snmpbulkget/snmpset/snmptrap -d) sent and received.
 */
public class CodecTest {

    /**
     * Three hundred copies of the two hex digits "78", that is 300 bytes; the SET test builds the
     * same value as a 300-character string by turning each "78" into one x.
     */
    static final String X300 = new String(new char[300]).replace("\0", "78");

    /** GET of .1.3.6.1.4.1.99.{1..10}.0 and .1.3.6.1.2.1.1.99.0 (lengths of 128 bytes and more). */
    static String getRequest() {
	// The loop appends one varbind for each index, written as two hex digits: 1 gives "01" and 10
	// gives "0a".
	StringBuffer sb = new StringBuffer("3081b702010104067075626c6963a081a902042ee1d5cf02010002010030819a");
	for (int i = 1; i <= 10; i++)
	    sb.append("300c06082b0601040163").append(i < 10 ? "0" + i : "0a").append("000500");
	return sb.append("300c06082b060102010163000500").toString();
    }

    /** snmpd's answer: every value type, noSuchInstance and noSuchObject. */
    static final String GET_RESPONSE = "3081e102010104067075626c6963a281d302042ee1d5cf0201000201003081c4"
	+ "300f06082b060104016301000203fcf2c0300e06082b0601040163020004026869"
	+ "301606082b06010401630300060a2b060104018148818000301006082b0601040163040040047f000001"
	+ "301106082b06010401630500410500ffffffff301106082b0601040163060042050080000000"
	+ "300e06082b0601040163070043023039301506082b06010401630800460900ffffffffffffffff"
	+ "300e06082b0601040163090044020102300c06082b06010401630a008100300c06082b060102010163008000";

    static final String BULK_REQUEST = "303202010104067075626c6963a52502043c9f5e3b0201010201023017"
	+ "300b06072b0601020101030500300806042b0601630500";
    static final String BULK_RESPONSE = "303802010104067075626c6963a22b02043c9f5e3b020100020100301d"
	+ "300e06082b0601020101030043020b3e300b06072b0601020101038200";

    /** v1 SET with write community "private": a 300-byte string and INTEGER -129; answered badValue(3), index 1. */
    static String set(String command, String status) {
	// The command tag and the error-status/index bytes are supplied by the caller, so one template
	// serves both the request (a3 with zeros) and the response (a2 carrying the error values).
	return "3082016e020100040770726976617465" + command + "82015e020430baf3fc" + status
	    + "3082014e3082013a06082b060102010104000482012c" + X300 + "300e06082b060102010107000202ff7f";
    }

    static final String TRAP = "303602010004067075626c6963a42906062b060104016340047f00000202010602011143023039"
	+ "300f300d06082b06010401630100020105";

    static byte[] bytes(String hex) {
	// Reads two hex digits per byte, so "ff7f" gives {-1, 127}; an odd final digit is dropped
	// because the length is halved.
	byte[] b = new byte[hex.length() / 2];
	for (int i = 0; i < b.length; i++)
	    b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	return b;
    }

    static String hex(byte[] b) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < b.length; i++)
	    sb.append(Integer.toHexString(0x100 | (b[i] & 0xff)).substring(1));
	return sb.toString();
    }

    static SnmpPDU pdu(int command, int version, int reqid) {
	SnmpPDU pdu = new SnmpPDU();
	pdu.setCommand((byte) command);
	pdu.setVersion(version);
	pdu.setCommunity("public");
	pdu.setReqid(reqid);
	return pdu;
    }

    static String encode(SnmpPDU pdu) {
	// The encode error text is the assertion message, so a failed encode shows its cause.
	assertTrue(pdu.getEncodeError(), pdu.encode(null));
	// The whole d_data array is compared, so this treats that buffer as exactly the encoded
	// message.
	return hex(pdu.asnParser.d_data);
    }

    static SnmpPDU decode(String hex) throws SnmpException {
	// The Snmp3Message constructor already parses the envelope and can throw; decode() then fills
	// in the PDU fields and must return true.
	SnmpPDU pdu = new Snmp3Message(bytes(hex)).pdu;
	assertTrue(pdu.decode());
	return pdu;
    }

    @Test
    public void requestsEncodeAsNetSnmp() throws Exception {
	// -96 is the GET tag 0xA0 as a signed byte, and version 1 is v2c; the request id matches the
	// one in the expected hex.
	SnmpPDU get = pdu(-96, 1, 0x2ee1d5cf);
	for (int i = 1; i <= 10; i++)
	    get.addNull(new SnmpOID(".1.3.6.1.4.1.99." + i + ".0"));
	get.addNull(new SnmpOID(".1.3.6.1.2.1.1.99.0"));
	assertEquals(getRequest(), encode(get));

	SnmpPDU bulk = pdu(-91, 1, 0x3c9f5e3b);
	bulk.setNonRepeaters(1);
	// GETBULK places non-repeaters and max-repetitions where a GET has error status and index.
	bulk.setMaxRepetitions(2);
	bulk.addNull(new SnmpOID(".1.3.6.1.2.1.1.3"));
	bulk.addNull(new SnmpOID(".1.3.6.1.99"));
	assertEquals(BULK_REQUEST, encode(bulk));

	// Version 0 is v1; the write community set here is used in place of "public" when the SET is
	// encoded.
	SnmpPDU set = pdu(-93, 0, 0x30baf3fc);
	set.setWriteCommunity("private");
	set.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.1.4.0"), SnmpVar.createVariable(X300.replace("78", "x"), SnmpVar.OCTET)));
	set.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.1.7.0"), SnmpVar.createVariable("-129", SnmpVar.INTEGER)));
	assertEquals(set("a3", "020100020100"), encode(set));

	SnmpPDU trap = pdu(-92, 0, 0);
	trap.setEnterprise(new SnmpOID(".1.3.6.1.4.1.99"));
	trap.setAgentAddress(InetAddress.getByName("127.0.0.2"));
	trap.setTrapType(6);
	trap.setSpecificType(17);
	trap.setUpTime(12345);
	trap.addVariableBinding(new SnmpVarBind(new SnmpOID(".1.3.6.1.4.1.99.1.0"), new SnmpInt(5)));
	assertEquals(TRAP, encode(trap));
	// Decoding the bytes just checked gives back every trap field, with the agent address as text.
	SnmpPDU t = decode(TRAP);
	assertEquals(".1.3.6.1.4.1.99 127.0.0.2 6 17 12345 5", t.getEnterprise() + " " + t.getAgentAddr() + " "
		     + t.getTrapType() + " " + t.getSpecificType() + " " + t.getUpTime() + " " + t.getVariable(0));
    }

    @Test
    public void responsesDecodeTypedAndEncodeBack() throws Exception {
	SnmpPDU r = decode(GET_RESPONSE);
	assertEquals(-94, r.getCommand());
	assertEquals(0x2ee1d5cf, r.requestID);
	assertEquals("public", r.getCommunity());
	// The entry for index 2 is null because that OID value comes back as an int array, which is
	// checked separately below.
	Object[] want = { Integer.valueOf(-200000), "hi", null, "127.0.0.1", Long.valueOf(4294967295L),
			  Long.valueOf(2147483648L), Long.valueOf(12345), new BigInteger("18446744073709551615") };
	for (int i = 0; i < want.length; i++)
	    if (want[i] != null)
		assertEquals(want[i], r.getVariable(i).toValue());
	assertArrayEquals(new int[] { 1, 3, 6, 1, 4, 1, 200, 16384 }, (int[]) r.getVariable(2).toValue());
	assertEquals(".1.3.6.1.4.1.200.16384", r.getVariable(2).toString());
	assertTrue(r.getVariable(6) instanceof SnmpTimeticks);
	assertArrayEquals(new byte[] { 1, 2 }, (byte[]) r.getVariable(8).toValue());
	// A normal value has error index 0; noSuchInstance, noSuchObject and endOfMibView show up as
	// 129, 128 and 130.
	assertEquals(0, r.getVariableBinding(8).getErrindex());
	assertEquals(129, r.getVariableBinding(9).getErrindex());
	assertEquals(128, r.getVariableBinding(10).getErrindex());
	assertEquals("No such object", SnmpException.exceptionString((byte) r.getVariableBinding(10).varbindErrindex));
	// A received PDU is sent again in its own version, encoded exactly as net-snmp did.
	assertEquals(GET_RESPONSE, encode(r));

	SnmpPDU bulk = decode(BULK_RESPONSE);
	assertEquals(130, bulk.getVariableBinding(1).getErrindex());
	assertEquals(Long.valueOf(0xb3e), bulk.getVariable(0).toValue());

	SnmpPDU set = decode(set("a2", "020103020101"));
	assertEquals(0, set.getVersion());
	assertEquals(3, set.getErrstat());
	assertEquals(1, set.getErrindex());
	assertEquals(300, set.getVariable(0).toString().length());
	assertEquals(Integer.valueOf(-129), set.getVariable(1).toValue());
    }

    @Test
    public void badInputAndEdgeValues() throws Exception {
	assertNull(new SnmpOID(".1.3.x").toValue());
	// 4294967295 is the largest sub-identifier accepted; one more makes the OID invalid, and
	// toValue returns null.
	assertNull(new SnmpOID(".1.3.4294967296").toValue());
	assertNull(new SnmpOID("").toValue());
	// A missing leading dot is accepted and added in the text form.
	assertEquals(".1.3.6.1.4294967295", new SnmpOID("1.3.6.1.4294967295").toString());
	// Sub-identifiers of 128 and more, and a negative request id; the OID bytes as net-snmp sends them.
	SnmpPDU p = pdu(-96, 1, -1);
	p.addNull(new SnmpOID(".2.999.4294967295"));
	String get = "302502010104067075626c6963a0180201ff020100020100300d300b060788378fffffff7f0500";
	assertEquals(get, encode(p));
	assertEquals(new SnmpOID(".2.999.4294967295"), decode(get).getObjectID(0));
	assertEquals(-1, decode(get).getReqid());
	// Counters take only 0 to 4294967295, so both neighbours of that range must be refused.
	String[] bad = { "-1", "4294967296" };
	for (int i = 0; i < bad.length; i++) {
	    try {
		SnmpVar.createVariable(bad[i], SnmpVar.COUNTER);
		fail(bad[i]);
	    } catch (SnmpException e) {
	    }
	}
	try {
	    // This message carries a version value the parser rejects, and it is refused in the
	    // constructor, before decode runs.
	    new Snmp3Message(bytes("300b020102040161a0040201"));
	    fail();
	} catch (SnmpException e) {
	    assertTrue(e.toString(), e.toString().startsWith("com.adventnet.snmp.snmp2.SnmpException: Parse Error: Wrong SNMP Version:"));
	}
	// A 50-byte prefix of a valid response and two short headers must each throw rather than yield
	// a PDU.
	String[] broken = { GET_RESPONSE.substring(0, 100), "3003020101", "30030201" };
	for (int i = 0; i < broken.length; i++) {
	    try {
		decode(broken[i]);
		fail(broken[i]);
	    } catch (SnmpException e) {
	    }
	}
    }
}
