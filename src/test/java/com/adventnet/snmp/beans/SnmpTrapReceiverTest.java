/*
 * Tests SnmpTrapReceiver by binding it to a free UDP port and driving it with the snmptrap and
 * snmpinform command-line tools, run as child processes. Every PDU the receiver delivers goes
 * through the one shared listener into the queue `got`, which the tests poll with a timeout. When
 * `ack` is set, the listener also answers each inform by hand through an SnmpTarget. A test must
 * call receiver() before send(), because receiver() sets `port` and send() puts it in place of the
 * "@" marker; release() frees the receiver after each test.
 */
package com.adventnet.snmp.beans;

import static org.junit.Assert.*;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;

public class SnmpTrapReceiverTest {

    /**
     * Engine ID in hex: snmptrap gets it through -e, and createUserEntry gets it as bytes through
     * hex(), so both sides use the same ID.
     */
    static final String ENGINE = "8000000001020304";
    /**
     * Filled on the receiver's delivery thread and drained on the test thread, so a blocking queue
     * with timed poll is used.
     */
    final LinkedBlockingQueue<SnmpPDU> got = new LinkedBlockingQueue<SnmpPDU>();
    /**
     * Written by the test thread and read in the listener callback on another thread, hence
     * volatile.
     */
    volatile boolean ack;
    final TrapListener listener = new TrapListener() {
	public void receivedTrap(TrapEvent e) {
	    SnmpPDU p = e.getTrapPDU();
	    got.add(p);
	    // The acknowledgement goes back to the sender's host and port with the received request id
	    // and the trap OID from binding 1, so snmpinform sees a reply; a checked failure is
	    // wrapped because receivedTrap declares no exceptions.
	    if (ack) try {
		SnmpTarget t = new SnmpTarget();
		t.setTargetHost(p.getRemoteHost());
		t.setTargetPort(p.getRemotePort());
		t.setSnmpVersion(1);
		t.setCommunity(p.getCommunity());
		t.snmpSendInformAcknowledgement(5, new SnmpOID(p.getVariable(1).toString()),
			new SnmpVar[0], p.getReqid());
		t.releaseResources();
	    } catch (Exception x) {
		throw new RuntimeException(x);
	    }
	}
    };
    SnmpTrapReceiver r;
    int port;

    /**
     * Each call takes a new free port and replaces `r`, always with the shared listener, so `got`
     * collects from whichever receiver is current.
     */
    SnmpTrapReceiver receiver() throws Exception {
	port = Snmpd.freeUdpPort();
	r = new SnmpTrapReceiver();
	r.setPort(port);
	r.addTrapListener(listener);
	return r;
    }

    @After
    public void release() {
	// `r` may be null here because receiversShareAPortUntilStopped releases it itself and clears
	// the field.
	if (r != null) r.releaseResources();
    }

    /** Runs snmptrap or snmpinform (tool, options..., "@", trap arguments) to the receiver. */
    int send(String... args) throws Exception {
	// Copied into an ArrayList because the list from Arrays.asList has a fixed size and addAll
	// below would fail on it.
	List<String> l = new ArrayList<String>(Arrays.asList(args));
	// The arguments must contain "@"; without it indexOf returns -1 and set throws.
	l.set(l.indexOf("@"), "127.0.0.1:" + port);
	// Inserted right after the tool name: 1 second timeout and no retries, so
	// ["snmpinform","-v2c",...] becomes ["snmpinform","-t","1","-r","0","-v2c",...] and an
	// unanswered inform gives up after about one second.
	l.addAll(1, Arrays.asList("-t", "1", "-r", "0"));
	// Returns the tool's exit status, which the tests compare with 0 for success; the merged
	// output is never read.
	return new ProcessBuilder(l).redirectErrorStream(true).start().waitFor();
    }

    /** A v2c trap whose trap OID ends in n, to tell traps apart. */
    int trap(String community, int n) throws Exception {
	// The empty argument is the uptime slot, and the trap OID ends in n, which next() later
	// returns.
	return send("snmptrap", "-v2c", "-c", community, "@", "", ".1.3.6.1.6.3.1.1.5." + n);
    }

    /** The trap OID ending of the next trap received. */
    String next() throws InterruptedException {
	SnmpPDU p = got.poll(3, TimeUnit.SECONDS);
	// Binding 1 holds the trap OID, since binding 0 is the uptime; substring(19) removes the
	// 19-character ".1.3.6.1.6.3.1.1.5." prefix, so ".1.3.6.1.6.3.1.1.5.3" gives "3". Returns null
	// after 3 seconds with nothing.
	return p == null ? null : p.getVariable(1).toString().substring(19);
    }

    @Test
    public void v1AndV2cTraps() throws Exception {
	receiver();
	assertEquals(0, send("snmptrap", "-v1", "-c", "public", "@", ".1.3.6.1.4.1.8072.9", "127.0.0.7",
		"6", "17", "4242", ".1.3.6.1.2.1.1.5.0", "s", "box"));
	// A timeout leaves p null, and the next assertion then fails with a NullPointerException
	// rather than an assertion error.
	SnmpPDU p = got.poll(3, TimeUnit.SECONDS);
	assertEquals(-92, p.getCommand());
	assertEquals(".1.3.6.1.4.1.8072.9", p.getEnterprise().toString());
	assertEquals("127.0.0.7", p.getAgentAddr());
	assertEquals(6, p.getTrapType());
	assertEquals(17, p.getSpecificType());
	assertEquals(4242, p.getUpTime());
	assertEquals(".1.3.6.1.2.1.1.5.0 box", p.getObjectID(0) + " " + p.getVariable(0));
	assertEquals(0, send("snmptrap", "-v2c", "-c", "public", "@", "555", ".1.3.6.1.6.3.1.1.5.3",
		".1.3.6.1.2.1.2.2.1.1.2", "i", "2"));
	p = got.poll(3, TimeUnit.SECONDS);
	assertEquals(-89, p.getCommand());
	assertEquals(1, p.getVersion());
	// For v2c the first binding is the uptime given as "555" on the command line, the second is
	// the trap OID, and the supplied binding comes third.
	assertEquals(".1.3.6.1.2.1.1.3.0", p.getObjectID(0).toString());
	assertEquals(555L, ((Number) p.getVariable(0).toValue()).longValue());
	assertEquals(".1.3.6.1.6.3.1.1.5.3", p.getVariable(1).toString());
	assertEquals(".1.3.6.1.2.1.2.2.1.1.2 2", p.getObjectID(2) + " " + p.getVariable(2));
    }

    @Test
    public void informsAnsweredAutomaticallyOrByHand() throws Exception {
	receiver();
	assertEquals(0, send("snmpinform", "-v2c", "-c", "public", "@", "", ".1.3.6.1.6.3.1.1.5.1"));
	// With the receiver's default settings the inform is answered, so snmpinform exits 0.
	assertEquals(-90, got.poll(3, TimeUnit.SECONDS).getCommand());
	r.setAutoInformResponse(false);
	// Automatic answers are off and `ack` is still false, so nothing replies and snmpinform times
	// out with status 1; its PDU still lands in `got`, unread.
	assertEquals("unanswered", 1, send("snmpinform", "-v2c", "-c", "public", "@", "", ".1.3.6.1.6.3.1.1.5.1"));
	ack = true;
	assertEquals("answered by SnmpTarget", 0,
		send("snmpinform", "-v2c", "-c", "public", "@", "", ".1.3.6.1.6.3.1.1.5.2"));
    }

    @Test
    public void communityAuthentication() throws Exception {
	receiver();
	// Both traps are sent before polling, so a delivered "other" trap would make next() return "1"
	// instead of "2".
	trap("other", 1);
	trap("public", 2);
	assertEquals("other community dropped", "2", next());
	// With community checks off, the "other" community is accepted.
	r.setCommunityAuthEnable(false);
	trap("other", 3);
	assertEquals("3", next());
	// Even with community checks still off, turning trap authentication on drops the "other" trap
	// again, so only trap 5 arrives.
	r.setTrapAuthEnable(true);
	trap("other", 4);
	trap("public", 5);
	assertEquals("5", next());
	r.setTrapAuthEnable(false);
	trap("other", 6);
	assertEquals("6", next());
    }

    @Test
    public void v3TrapsAndInforms() throws Exception {
	receiver();
	r.setPrincipal("tu");
	r.setAuthProtocol(22);
	r.setAuthPassword("authpass123");
	r.setPrivPassword("privpass123");
	// The user entry is created under ENGINE, the engine ID the traps below give with -e.
	r.createUserEntry(hex(ENGINE), (byte) 3);
	// Ends with -A so that the password appended by cat() becomes the auth password.
	String[] user = {"-v3", "-u", "tu", "-l", "authPriv", "-a", "SHA", "-x", "DES", "-X", "privpass123", "-A"};
	// Traps get no reply, so snmptrap exits 0 even with the wrong password; the drop only shows
	// when next() returns "2" rather than "1".
	assertEquals(0, send(cat(cat(new String[] {"snmptrap", "-e", "0x" + ENGINE}, user),
		"wrongpass123", "@", "", ".1.3.6.1.6.3.1.1.5.1")));
	assertEquals(0, send(cat(cat(new String[] {"snmptrap", "-e", "0x" + ENGINE}, user),
		"authpass123", "@", "", ".1.3.6.1.6.3.1.1.5.2")));
	assertEquals("wrong password dropped", "2", next());
	// No -e here, unlike the traps; exit status 0 shows the receiver answered the inform.
	assertEquals(0, send(cat(cat(new String[] {"snmpinform"}, user), "authpass123", "@", "",
		".1.3.6.1.6.3.1.1.5.3")));
	assertEquals("3", next());
	r.setV3AuthEnable(false);
	// The receiver is moved to a new free port after v3 checks are turned off, and `port` is
	// updated in the same step so send() reaches it.
	r.setPort(port = Snmpd.freeUdpPort());
	assertEquals(0, send(cat(cat(new String[] {"snmptrap", "-e", "0x" + ENGINE}, user),
		"wrongpass123", "@", "", ".1.3.6.1.6.3.1.1.5.4")));
	assertEquals("v3 authentication off", "4", next());
    }

    @Test
    public void receiversShareAPortUntilStopped() throws Exception {
	receiver();
	// A second receiver on the same port, with its own queue, to check that both get each trap.
	SnmpTrapReceiver r2 = new SnmpTrapReceiver();
	r2.setPort(port);
	final LinkedBlockingQueue<TrapEvent> got2 = new LinkedBlockingQueue<TrapEvent>();
	r2.addTrapListener(new TrapListener() {
	    public void receivedTrap(TrapEvent e) {
		got2.add(e);
	    }
	});
	trap("public", 1);
	assertEquals("1", next());
	assertNotNull(got2.poll(3, TimeUnit.SECONDS));
	// After stop() only r2 stops getting traps; r on the same port keeps getting them.
	r2.stop();
	trap("public", 2);
	assertEquals("2", next());
	assertNull("stopped receiver", got2.poll(500, TimeUnit.MILLISECONDS));
	// Setting the port again makes the stopped receiver deliver again.
	r2.setPort(port);
	trap("public", 3);
	assertEquals("3", next());
	assertNotNull("restarted", got2.poll(3, TimeUnit.SECONDS));
	// releaseResources on r2 stops its delivery just as stop() did, while r is unaffected.
	r2.releaseResources();
	trap("public", 4);
	assertEquals("4", next());
	assertNull("released receiver", got2.poll(500, TimeUnit.MILLISECONDS));
	r.stop();
	r.releaseResources();
	r = null;
	// Binding a plain socket to the port shows it was freed; up to 21 tries 50 ms apart, and the
	// BindException of the last try is rethrown.
	for (int i = 0; ; i++) try { // the socket is freed once its reader thread has left
	    new DatagramSocket(port, InetAddress.getByName("127.0.0.1")).close();
	    break;
	} catch (java.net.BindException e) {
	    if (i == 20) throw e;
	    Thread.sleep(50);
	}
    }

    /**
     * Returns a new array with a's elements followed by b's.
     */
    static String[] cat(String[] a, String... b) {
	List<String> l = new ArrayList<String>(Arrays.asList(a));
	l.addAll(Arrays.asList(b));
	return l.toArray(new String[0]);
    }

    /**
     * Turns each pair of hex digits into one byte, so the 16-digit ENGINE gives 8 bytes; an odd
     * last digit is ignored and a non-hex pair throws NumberFormatException.
     */
    static byte[] hex(String s) {
	byte[] b = new byte[s.length() / 2];
	for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
	return b;
    }
}
