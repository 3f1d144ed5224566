/*
 * Drives SnmpSession and SnmpAPI over UDP on the loopback against a local snmpd, against silent
 * sockets and against small threads that echo requests back as responses. A single SnmpAPI and
 * agent are started in up() and shared by all tests, and each test opens and closes its own
 * sessions through open(). The tests cover synchronous and asynchronous GET, GETNEXT, SET and
 * GETBULK in v1 and v2c, retries under timeout policies, polling, pacing, partial SETs, traps and
 * informs in both directions, broadcast and the per-address statistics and debug output. Replies
 * reach Client, which queues each callback so a test can wait for it with next().
 */
package com.adventnet.snmp.snmp2;

import static org.junit.Assert.*;

import com.adventnet.snmp.Snmpd;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SnmpSession and SnmpAPI over UDP, against Debian's snmpd and tools. */
public class SnmpSessionTest {

    /**
     * Standard system-group instances: sysDescr, sysObjectID, sysUpTime, sysContact and sysName.
     */
    static final String DESCR = ".1.3.6.1.2.1.1.1.0", OBJID = ".1.3.6.1.2.1.1.2.0", UPTIME = ".1.3.6.1.2.1.1.3.0",
	CONTACT = ".1.3.6.1.2.1.1.4.0", NAME = ".1.3.6.1.2.1.1.5.0";
    static Snmpd d;
    static SnmpAPI api;

    @BeforeClass public static void up() throws Exception {
	d = Snmpd.start("rwcommunity ctonly 127.0.0.1 .1.3.6.1.2.1.1.4");
	api = new SnmpAPI();
	api.start();
    }

    @AfterClass public static void down() throws Exception {
	api.close();
	d.stop();
    }

    /** A client that queues what it gets: {pdu or "null", request id, thread, command} and debug texts. */
    static class Client implements SnmpClient {
	/**
	 * Each entry of got is {pdu or "null", request id, calling thread, command}; the text "null"
	 * stands for a timeout so the queue never holds a null.
	 */
	LinkedBlockingQueue got = new LinkedBlockingQueue(), debug = new LinkedBlockingQueue();
	public boolean authenticate(SnmpPDU pdu, String community) { return true; }
	public boolean callback(SnmpSession s, SnmpPDU pdu, int id) {
	    got.add(new Object[] {pdu == null ? "null" : (Object)pdu, new Integer(id), Thread.currentThread(),
		pdu == null ? null : new Integer(pdu.getCommand())});
	    return true;
	}
	public void debugPrint(String s) { debug.add(s); }
	/**
	 * Waits up to 5 seconds and returns null if nothing arrived, so a missing callback fails the
	 * test instead of hanging it.
	 */
	Object[] next() throws InterruptedException { return (Object[])got.poll(5, TimeUnit.SECONDS); }
    }

    static SnmpSession open(int version, int port) throws Exception {
	SnmpSession s = new SnmpSession(api);
	s.setPeername("127.0.0.1");
	s.setLocalAddresses(new String[] {"127.0.0.1"});
	s.setRemotePort(port);
	// Version 0 is v1 and 1 is v2c; the timeout is 2000 ms.
	s.setVersion(version);
	s.setWriteCommunity("private");
	s.setTimeout(2000);
	s.open();
	return s;
    }

    static SnmpPDU pdu(int command, String... oids) {
	SnmpPDU p = new SnmpPDU();
	p.setCommand((byte)command);
	for (String o : oids)
	    p.addNull(new SnmpOID(o));
	return p;
    }

    static SnmpVar str(String s) throws SnmpException {
	// Type 4 is OCTET STRING.
	return SnmpVar.createVariable(s, (byte)4);
    }

    static DatagramSocket silent() throws Exception {
	// Binds an ephemeral loopback port that never replies, to act as an unresponsive agent.
	return new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
    }

    /** Records the arrival times of the datagrams a socket gets, until it is closed. */
    static Vector listen(final DatagramSocket s) {
	final Vector times = new Vector();
	// Receives until the socket is closed; the exception that closing causes ends the thread.
	new Thread() {
	    public void run() {
		try {
		    while (true) {
			s.receive(new DatagramPacket(new byte[1500], 1500));
			times.add(new Long(System.currentTimeMillis()));
		    }
		} catch (Exception e) {
		}
	    }
	}.start();
	return times;
    }

    @Test public void syncGetGetnextSet() throws Exception {
	for (int v = 0; v <= 1; v++) {
	    SnmpSession s = open(v, d.port);
	    assertTrue(s.get(DESCR).toString().length() > 0);
	    assertNotNull(s.get(new SnmpOID(UPTIME)));
	    assertTrue(s.getnext(DESCR) instanceof SnmpOID);
	    assertTrue(s.getnext(new SnmpOID(DESCR)) instanceof SnmpOID);
	    // set returns the value the agent sent back, which must equal the one written.
	    assertEquals("me" + v, s.set(CONTACT, "me" + v, (byte)4).toString());
	    assertEquals("host" + v, s.set(new SnmpOID(NAME), str("host" + v)).toString());
	    assertEquals("me" + v, s.get(CONTACT).toString());
	    try {
		s.set(DESCR, "x", (byte)4);
		fail("SET of a read-only object");
	    } catch (SnmpException e) {
	    }
	    try {
		// Replacing the final 0 with 7 names an instance that does not exist, so the GET must
		// throw.
		s.get(DESCR.substring(0, DESCR.length() - 1) + "7");
		fail("GET of a missing instance");
	    } catch (SnmpException e) {
	    }
	    s.close();
	}
    }

    @Test public void syncSendPdus() throws Exception {
	for (int v = 0; v <= 1; v++) {
	    SnmpSession s = open(v, d.port);
	    SnmpPDU r = s.syncSend(pdu(-96, DESCR, OBJID, UPTIME));
	    assertEquals(0, r.getErrstat());
	    assertEquals(3, r.getVariableBindings().size());
	    assertEquals(UPTIME, r.getObjectID(2).toString());
	    // GETNEXT of sysDescr and sysObjectID gives the following objects, sysObjectID and
	    // sysUpTime.
	    r = s.syncSend(pdu(-95, DESCR, OBJID));
	    assertEquals(OBJID, r.getObjectID(0).toString());
	    assertEquals(UPTIME, r.getObjectID(1).toString());
	    SnmpPDU set = new SnmpPDU();
	    set.setCommand((byte)-93);
	    set.addVariableBinding(new SnmpVarBind(new SnmpOID(CONTACT), str("c" + v)));
	    set.addVariableBinding(new SnmpVarBind(new SnmpOID(NAME), str("n" + v)));
	    assertEquals(0, s.syncSend(set).getErrstat());
	    assertEquals("n" + v, s.get(NAME).toString());
	    set = new SnmpPDU();
	    set.setCommand((byte)-93);
	    // An INTEGER (type 2) for the string sysContact fails; the error index 1 counts from 1 and
	    // points at the only varbind.
	    set.addVariableBinding(new SnmpVarBind(new SnmpOID(CONTACT), SnmpVar.createVariable("5", (byte)2)));
	    r = s.syncSend(set);
	    assertEquals(v == 0 ? 3 : 7, r.getErrstat()); // badValue (v1) / wrongType (v2c)
	    assertEquals(1, r.getErrindex());
	    if (v == 1) {
		SnmpPDU bulk = pdu(-91, DESCR, ".1.3.6.1.2.1.1");
		bulk.setNonRepeaters(1);
		bulk.setMaxRepetitions(3);
		r = s.syncSend(bulk);
		// One non-repeater plus max-repetitions 3 times one repeater gives 1 + 3 = 4 varbinds:
		// sysObjectID, then sysDescr, sysObjectID and sysUpTime.
		assertEquals(4, r.getVariableBindings().size());
		assertEquals(OBJID, r.getObjectID(0).toString());
		assertEquals(DESCR, r.getObjectID(1).toString());
		assertEquals(UPTIME, r.getObjectID(3).toString());
	    }
	    s.close();
	}
    }

    @Test public void timeoutsFollowTheTimeoutPolicy() throws Exception {
	DatagramSocket peer = silent();
	Vector times = listen(peer);
	SnmpSession s = open(1, peer.getLocalPort());
	s.setTimeout(100);
	s.setRetries(2);
	final Vector attempts = new Vector();
	s.setTimeoutPolicy(new TimeoutPolicy() {
	    // Records every attempt number it is asked for and leaves the timeout unchanged.
	    public int calculateTimeout(int timeout, int attempt) {
		attempts.add(new Integer(attempt));
		return timeout;
	    }
	});
	assertNull(s.syncSend(pdu(-96, DESCR)));
	// Two retries mean three datagrams reach the silent peer.
	assertEquals(3, times.size());
	times.clear();
	assertEquals(java.util.Arrays.asList(new Integer[] {0, 1, 2, 0, 1, 2}), attempts); // deadline, then each send
	s.restoreDefaultTimeoutPolicy(); // 100 + 200 + 400 ms
	long t = System.currentTimeMillis();
	assertNull(s.get(DESCR));
	t = System.currentTimeMillis() - t;
	assertTrue("" + t, t >= 700 && t < 2500);
	assertEquals(3, times.size());
	// The default policy doubles the wait, so the gaps must be at least about 100 and 200 ms, with
	// 10 ms allowed for timing slack.
	long gap1 = ((Long)times.get(1)).longValue() - ((Long)times.get(0)).longValue();
	long gap2 = ((Long)times.get(2)).longValue() - ((Long)times.get(1)).longValue();
	assertTrue(gap1 + " " + gap2, gap1 >= 90 && gap2 >= 190);
	s.close();
	peer.close();
    }

    @Test public void asyncCallbacks() throws Exception {
	DatagramSocket peer = silent();
	Vector times = listen(peer);
	for (int thread = 0; thread <= 1; thread++) {
	    SnmpSession s = open(1, d.port);
	    // With false, callbacks run on the session's own thread, so got[2] is the session; with
	    // true they run on an SnmpCallback thread.
	    s.setCallbackthread(thread == 1);
	    Client all = new Client(), byId = new Client();
	    s.addSnmpClient(all);
	    int id = s.addSnmpClientWithID(byId);
	    int req = s.send(pdu(-96, DESCR));
	    Object[] got = all.next();
	    assertEquals(req, ((Integer)got[1]).intValue());
	    assertEquals(DESCR, ((SnmpPDU)got[0]).getObjectID(0).toString());
	    assertTrue(thread == 1 ? got[2] instanceof SnmpCallback : got[2] == s);
	    SnmpPDU p = pdu(-95, DESCR);
	    // A PDU carrying a client ID goes only to the client registered with that ID; if it also
	    // reached "all", the next entry there would not be the timeout below.
	    p.setClientID(id);
	    req = s.send(p);
	    got = byId.next();
	    assertEquals(req, ((Integer)got[1]).intValue());
	    assertEquals(OBJID, ((SnmpPDU)got[0]).getObjectID(0).toString());
	    // A timeout: the first send and one retry, then a null PDU.
	    p = pdu(-96, DESCR);
	    // Per-PDU port, timeout and retries send this request to the silent peer without affecting
	    // the session's settings.
	    p.setRemotePort(peer.getLocalPort());
	    p.setTimeout(100);
	    p.setRetries(1);
	    req = s.send(p);
	    got = all.next();
	    assertEquals("null", got[0]);
	    assertEquals(req, ((Integer)got[1]).intValue());
	    assertEquals(2, times.size());
	    times.clear();
	    // Each client got only what was checked above, with no extra callbacks left over.
	    assertNull(all.got.poll());
	    assertNull(byId.got.poll());
	    s.close();
	}
	peer.close();
    }

    @Test public void sendThenPollWithoutCallbacks() throws Exception {
	SnmpSession s = open(0, d.port);
	int r1 = s.send(pdu(-96, DESCR));
	int r2 = s.send(pdu(-96, NAME));
	// Without clients the responses wait in the session; checkResponses gives their request ids,
	// or null when there are none.
	for (int i = 0; i < 50 && (s.checkResponses() == null || s.checkResponses().length < 2); i++)
	    Thread.sleep(100);
	int[] ids = s.checkResponses();
	assertEquals(2, ids.length);
	assertEquals(NAME, s.receive(r2).getObjectID(0).toString());
	// receive(0) returns a waiting response whatever its id, here the one left after r2 was taken.
	assertEquals(r1, s.receive(0).getReqid());
	assertNull(s.checkResponses());
	assertNull(s.receive(0));
	s.close();
    }

    @Test public void timeToWaitPacesRequests() throws Exception {
	DatagramSocket peer = silent();
	Vector times = listen(peer);
	SnmpSession s = new SnmpSession(api);
	s.setPeername("127.0.0.1");
	s.setLocalAddresses(new String[] {"127.0.0.1"});
	s.setRemotePort(peer.getLocalPort());
	// Set before open, the 250 ms wait spaces out the sends that follow.
	s.setTimeToWait(250); // before open, as a caller sets it up
	s.open();
	for (int i = 0; i < 3; i++)
	    s.send(pdu(-89, DESCR));
	Thread.sleep(700);
	assertEquals(3, times.size());
	for (int i = 1; i < 3; i++)
	    assertTrue("" + times, ((Long)times.get(i)).longValue() - ((Long)times.get(i - 1)).longValue() >= 200);
	SnmpPDU p = pdu(-96, DESCR);
	// The per-PDU port sends this request to the real agent, so syncSend still gets a reply while
	// pacing is on.
	p.setRemotePort(d.port);
	assertNotNull(s.syncSend(p));
	s.close();
	peer.close();
    }

    @Test public void partialSet() throws Exception {
	for (int v = 0; v <= 1; v++) {
	    SnmpSession s = open(v, d.port);
	    Hashtable h = s.partialSet(new SnmpOID[] {new SnmpOID(CONTACT), new SnmpOID(DESCR), new SnmpOID(NAME)},
		    new SnmpVar[] {str("pc" + v), str("x"), str("pn" + v)});
	    // Keys are 0-based positions in the input arrays; only sysDescr, at 1, fails, and the
	    // other two are written.
	    assertEquals(1, h.size());
	    assertNotEquals(0, ((Integer)h.get(new Integer(1))).intValue());
	    assertEquals("pc" + v, s.get(CONTACT).toString());
	    assertEquals("pn" + v, s.get(NAME).toString());
	    // "ctonly" may write sysContact alone, so the agent reports the second varbind first.
	    s.setWriteCommunity("ctonly");
	    h = s.partialSet(new SnmpOID[] {new SnmpOID(CONTACT), new SnmpOID(NAME)},
		    new SnmpVar[] {SnmpVar.createVariable("5", (byte)2), str("x")});
	    assertEquals(new Integer(v == 0 ? 3 : 7), h.get(new Integer(0))); // badValue / wrongType
	    assertEquals(new Integer(v == 0 ? 2 : 6), h.get(new Integer(1))); // noSuchName / noAccess
	    s.close();
	}
    }

    /** After a varbind is removed, an error without index makes each remaining varbind be set alone. */
    @Test public void partialSetErrorWithoutIndex() throws Exception {
	final DatagramSocket agent = silent();
	final int[][] answers = {{5, 2}, {1, 0}, {0, 0}, {5, 1}}; // {errstat, errindex} for each SET
	new Thread() { // answers with the request's own bytes, made a response with the errors above
	    public void run() {
		try {
		    for (int i = 0; i < answers.length; i++) {
			DatagramPacket p = new DatagramPacket(new byte[1500], 1500);
			agent.receive(p);
			byte[] b = p.getData();
			// Assumes two-byte SEQUENCE and version headers, so with community "private" (7 bytes)
			// the PDU tag is at 2 + 3 + 2 + 7 = 14.
			int at = 2 + 3 + 2 + (b[6] & 0xff); // SEQUENCE, version, community
			b[at] = (byte)0xa2;
			// Skips the PDU tag and length and the request-id tag, length and value, arriving at
			// the error-status INTEGER; each of error status and index is tag, one-byte length,
			// value, so the values are at +2 and +5.
			at += 4 + b[at + 3]; // PDU header, request id
			b[at + 2] = (byte)answers[i][0];
			b[at + 5] = (byte)answers[i][1];
			agent.send(new DatagramPacket(b, p.getLength(), p.getSocketAddress()));
		    }
		} catch (Exception e) {
		}
	    }
	}.start();
	SnmpSession s = open(1, agent.getLocalPort());
	Hashtable h = s.partialSet(new SnmpOID[] {new SnmpOID(CONTACT), new SnmpOID(DESCR), new SnmpOID(NAME)},
		new SnmpVar[] {str("a"), str("b"), str("c")});
	Hashtable want = new Hashtable();
	want.put(new Integer(1), new Integer(5));
	want.put(new Integer(2), new Integer(5));
	assertEquals(want, h);
	s.close();
	agent.close();
    }

    @Test public void receivesAndSendsTrapsAndInforms() throws Exception {
	int port = Snmpd.freeUdpPort();
	SnmpSession listener = new SnmpSession(api);
	listener.setLocalPort(port);
	listener.setLocalAddresses(new String[] {"127.0.0.1"});
	listener.open();
	Client c = new Client();
	listener.addSnmpClient(c);
	String to = "127.0.0.1:" + port;
	// An empty uptime argument lets the tool supply its own; each sent PDU is matched by its
	// command: v1 trap -92, v2 trap -89, inform -90.
	assertEquals(0, run("snmptrap", "-v1", "-c", "public", to, ".1.3.6.1.4.1.8072", "127.0.0.1", "6", "17", "", CONTACT, "s", "hi"));
	assertEquals(-92, ((SnmpPDU)c.next()[0]).getCommand());
	assertEquals(0, run("snmptrap", "-v2c", "-c", "public", to, "", ".1.3.6.1.6.3.1.1.5.1"));
	assertEquals(-89, ((SnmpPDU)c.next()[0]).getCommand());
	// -r0 -t3 sends the inform once with a 3-second wait, and the exit status of 0 shows the
	// listener answered it.
	assertEquals(0, run("snmpinform", "-v2c", "-c", "public", "-r0", "-t3", to, "", ".1.3.6.1.6.3.1.1.5.1"));
	assertEquals(-90, c.next()[3]);
	for (int v = 0; v <= 1; v++) {
	    SnmpSession s = open(v, port);
	    SnmpPDU trap = pdu(v == 0 ? -92 : -89, UPTIME);
	    if (v == 0) {
		trap.setEnterprise(new SnmpOID(".1.3.6.1.4.1.8072"));
		trap.setAgentAddr("127.0.0.1");
		trap.setTrapType(6);
		trap.setSpecificType(3);
	    }
	    s.send(trap);
	    SnmpPDU got = (SnmpPDU)c.next()[0];
	    assertEquals(v == 0 ? -92 : -89, got.getCommand());
	    assertEquals(v, got.getVersion());
	    if (v == 1) {
		// A v2c inform sent by a session must be answered with a response (-94) and also reach the
		// listener's client.
		SnmpPDU r = s.syncSend(pdu(-90, UPTIME));
		assertEquals(-94, r.getCommand());
		assertEquals(-90, c.next()[3]);
	    }
	    s.close();
	}
	listener.close();
    }

    static int run(String... cmd) throws Exception {
	ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
	// An empty MIBS stops the net-snmp tools from loading MIB modules; the output is drained
	// before waitFor so the child cannot block on a full pipe.
	pb.environment().put("MIBS", "");
	Process p = pb.start();
	p.getInputStream().readAllBytes();
	return p.waitFor();
    }

    @Test public void broadcastGetsEveryAnswer() throws Exception {
	int port = Snmpd.freeUdpPort();
	DatagramSocket[] in = new DatagramSocket[2];
	for (int i = 0; i < 2; i++) {
	    in[i] = new DatagramSocket(null);
	    // Address reuse lets both sockets bind the same broadcast address and port, so each
	    // receives the one request.
	    in[i].setReuseAddress(true);
	    in[i].bind(new InetSocketAddress("127.255.255.255", port));
	    final DatagramSocket sock = in[i];
	    new Thread() { // answers each request with its own bytes, the PDU type made a response
		public void run() {
		    try {
			// Each answer goes out from its own socket, so the two responses come from different
			// ports.
			DatagramSocket out = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
			DatagramPacket p = new DatagramPacket(new byte[1500], 1500);
			sock.receive(p);
			byte[] b = p.getData();
			int at = 2 + 3 + 2 + (b[6] & 0xff); // SEQUENCE, version, community
			b[at] = (byte)0xa2;
			out.send(new DatagramPacket(b, p.getLength(), p.getSocketAddress()));
			out.close();
		    } catch (Exception e) {
		    }
		}
	    }.start();
	}
	SnmpSession s = open(0, port);
	Client c = new Client();
	s.addSnmpClient(c);
	SnmpPDU p = pdu(-96, DESCR);
	p.setRemoteHost("127.255.255.255");
	p.setTimeout(1500);
	int req = s.send(p);
	// Both answers come back with the request's id, and after the 1500 ms timeout a null callback
	// still follows.
	for (int i = 0; i < 2; i++) {
	    SnmpPDU r = (SnmpPDU)c.next()[0];
	    assertEquals(-94, r.getCommand());
	    assertEquals(req, r.getReqid());
	}
	assertEquals("null", c.next()[0]);
	s.close();
	for (int i = 0; i < 2; i++)
	    in[i].close();
    }

    @Test public void statisticsAndDebugOutput() throws Exception {
	SnmpSession s = open(1, d.port);
	String[] local = s.getLocalAddresses();
	SnmpGroup g = api.getSnmpGroup(local[local.length - 1], s.getLocalPort());
	s.get(DESCR);
	s.set(CONTACT, "stats", (byte)4);
	// One GET and one SET give two packets out and two responses in.
	assertEquals(2, g.snmpOutPkts);
	assertEquals(1, g.snmpOutGetRequests);
	assertEquals(1, g.snmpOutSetRequests);
	assertEquals(2, g.snmpInPkts);
	assertEquals(2, g.snmpInGetResponses);
	DatagramSocket junk = silent();
	// Four bytes that cannot be a full message, sent to the session's port, must raise the ASN
	// parse error count; the loop waits up to about one second.
	junk.send(new DatagramPacket(new byte[] {0x30, 0x03, 0x02, 0x01}, 4, InetAddress.getByName("127.0.0.1"), s.getLocalPort()));
	for (int i = 0; i < 50 && g.getSnmpInASNParseErrs() == 0; i++)
	    Thread.sleep(20);
	assertEquals(1, g.getSnmpInASNParseErrs());
	junk.close();
	// Debug output of an asynchronous request reaches the client's debugPrint:
	// by the API switch, and by the PDU's own switch.
	Client c = new Client();
	s.addSnmpClient(c);
	for (int i = 0; i < 2; i++) {
	    // First pass: API debug on and PDU debug off; second pass: the reverse. Either switch
	    // alone must give one text for the sent packet and one for the received packet.
	    api.setDebug(i == 0);
	    SnmpPDU p = pdu(-96, DESCR);
	    p.setDebug(i == 1);
	    s.send(p);
	    c.next();
	    String sent = (String)c.debug.poll(1, TimeUnit.SECONDS), recv = (String)c.debug.poll(1, TimeUnit.SECONDS);
	    assertTrue(sent, sent.startsWith("Sent Type: GET. RequestID: " + p.getReqid()) && sent.contains("\n30 "));
	    assertTrue(recv, recv.contains("Packet from:  127.0.0.1:" + d.port));
	}
	api.setDebug(false);
	s.close();
	// Closing the session removes its statistics group from the API.
	assertNull(api.getSnmpGroup(local[local.length - 1], s.getLocalPort()));
    }
}
