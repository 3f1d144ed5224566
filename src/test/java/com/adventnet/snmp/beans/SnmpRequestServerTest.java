/*
 * Exercises SnmpRequestServer's asynchronous requests, the routing of results to the right
 * listener, timeout events, SnmpTarget's sending by group, traps and SnmpPoller, all against a
 * local snmpd with sysContact and sysName set. The server() helper builds a short-timeout bean
 * without retries, and Results queues every event so that next() can wait for the reply to one
 * request id. Each test makes its own beans and releases them, while the one agent lives for the
 * whole class.
 */
package com.adventnet.snmp.beans;

import static org.junit.Assert.*;

import java.net.DatagramSocket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;

public class SnmpRequestServerTest {

    /**
     * The contact, name and location instances of the system group.
     */
    static final String CONTACT = ".1.3.6.1.2.1.1.4.0", NAME = ".1.3.6.1.2.1.1.5.0", LOCATION = ".1.3.6.1.2.1.1.6.0";
    static Snmpd d;

    @BeforeClass
    public static void start() throws Exception {
	d = Snmpd.start("sysContact me@here\nsysName box");
    }

    @AfterClass
    public static void stop() throws Exception {
	d.stop();
    }

    /** Collects the result events and the threads they come on. */
    static class Results implements ResultListener {
	final LinkedBlockingQueue<ResultEvent> q = new LinkedBlockingQueue<ResultEvent>();
	/**
	 * Written on the thread that delivers the event and read on the test thread, so volatile makes
	 * the write visible.
	 */
	volatile Thread thread;

	public void setResult(ResultEvent e) {
	    thread = Thread.currentThread();
	    q.add(e);
	}

	public void setNumericResult(int value) {
	}

	public void setStringResult(String value) {
	}

	/**
	 * Waits up to three seconds; poll gives null on timeout, which assertNotNull turns into a
	 * failure naming the id, and the id check makes sure the event answers this request.
	 */
	ResultEvent next(int id) throws InterruptedException {
	    ResultEvent e = q.poll(3, TimeUnit.SECONDS);
	    assertNotNull("result of " + id, e);
	    assertEquals(id, e.getRequestID());
	    return e;
	}
    }

    static SnmpRequestServer server(int port, ResultListener l) {
	SnmpRequestServer s = new SnmpRequestServer();
	s.setTargetHost("127.0.0.1");
	s.setTargetPort(port);
	// One-second timeout and no retries keep an unanswered request to about a second.
	s.setSnmpVersion(1);
	s.setTimeout(1);
	s.setRetries(0);
	s.addResultListener(l);
	return s;
    }

    /**
     * Joins each oid=value pair with a space, for example ".1.3.6.1.2.1.1.4.0=me@here
     * .1.3.6.1.2.1.1.5.0=box".
     */
    static String values(ResultEvent e) {
	SnmpPDU p = e.getResponse();
	StringBuffer b = new StringBuffer();
	for (int i = 0; i < p.getVariableBindings().size(); i++)
	    b.append(p.getObjectID(i)).append('=').append(p.getVariable(i)).append(' ');
	return b.toString().trim();
    }

    @Test
    public void asynchronousRequests() throws Exception {
	Results l = new Results();
	SnmpRequestServer s = server(d.port, l);
	s.setObjectIDList(new String[] {CONTACT, NAME});
	int id = s.sendGetRequestList();
	assertTrue(id > 0);
	ResultEvent e = l.next(id);
	// The event arrives on another thread than the test's, showing that the send returned before
	// the reply.
	assertNotSame(Thread.currentThread(), l.thread);
	assertEquals(CONTACT + "=me@here " + NAME + "=box", values(e));
	assertTrue(e.isSuccess());
	// GETNEXT on the column prefixes answers with their .0 instances.
	s.setObjectIDList(new String[] {".1.3.6.1.2.1.1.4", ".1.3.6.1.2.1.1.5"});
	assertEquals(CONTACT + "=me@here " + NAME + "=box", values(l.next(s.sendGetNextRequestList())));
	s.setObjectIDList(new String[] {".1.3.6.1.2.1.1.4"});
	s.setMaxRepetitions(2);
	// One OID with two repetitions walks on to the next object, so contact and then name come
	// back.
	assertEquals(CONTACT + "=me@here " + NAME + "=box", values(l.next(s.sendGetBulkRequestList())));
	s.setWriteCommunity("private");
	String[] erl = new java.io.File("/usr/lib/erlang/lib").list();
	for (int i = 0; i < erl.length; i++)
	    if (erl[i].startsWith("snmp-")) s.setMibPath("/usr/lib/erlang/lib/" + erl[i] + "/mibs");
	// String values for a set are turned into variables by the MIB syntax, which needs the MIB
	// path and SNMPv2-MIB loaded.
	s.loadMibs("SNMPv2-MIB");
	s.setObjectIDList(new String[] {LOCATION});
	assertEquals(LOCATION + "=lab", values(l.next(s.sendSetRequestList(new String[] {"lab"}))));
	assertEquals(LOCATION + "=lab2", values(l.next(s.sendSetRequestVariable(new SnmpString("lab2")))));
	s.setObjectIDList(new String[] {LOCATION, CONTACT});
	// The agent refuses this pair with error status 17, which the result string and getErrorCode
	// report as well.
	e = l.next(s.sendSetRequestVariables(new SnmpVar[] {new SnmpString("x"), new SnmpString("y")}));
	assertFalse(e.isSuccess());
	assertEquals(17, e.getResponse().getErrstat());
	String err = s.getErrorResultString(e.getResponse());
	assertTrue(err, err.contains(ErrorMessages.getErrorString(17)));
	assertEquals(17, s.getErrorCode());
	// The second OID is no instance the agent has, so the mixed GET carries the error text of code
	// 129, while a lone GET of NAME gives a null error string.
	s.setObjectIDList(new String[] {NAME, ".1.3.6.1.2.1.1.5.1"});
	e = l.next(s.sendGetRequestList());
	assertNull(s.getErrorResultString(l.next(s.sendGetRequest(new SnmpOID(NAME))).getResponse()));
	err = s.getErrorResultString(e.getResponse());
	assertTrue(err, err.contains(ErrorMessages.getErrorString(129)));
	s.releaseResources();
    }

    @Test
    public void timeoutReachesItsListener() throws Exception {
	Results l = new Results();
	// A port free just now has no listener, so the request times out and, with timeout events on,
	// comes back as a failed event carrying the text of code 22.
	SnmpRequestServer s = server(Snmpd.freeUdpPort(), l);
	s.setObjectIDList(new String[] {CONTACT});
	s.setSendTimeoutEvents(true);
	int id = s.sendGetRequestList();
	ResultEvent e = l.next(id);
	assertFalse(e.isSuccess());
	assertEquals(ErrorMessages.getErrorString(22), e.getErrorString());
	s.releaseResources();
    }

    @Test
    public void requestEventResultGoesToItsDestinationOnly() throws Exception {
	Results all = new Results(), dest = new Results();
	// Three hundred fresh servers each send a RequestEvent addressed to dest; none of these
	// replies may reach the server's own listener, even when the first reply arrives quickly.
	for (int k = 0; k < 300; k++) {
	    SnmpRequestServer fresh = server(d.port, all);
	    dest.next(fresh.addRequest(new RequestEvent(this, -96, new String[] {CONTACT}, dest)));
	    fresh.releaseResources();
	}
	assertNull("a fast first reply", all.q.poll(0, TimeUnit.SECONDS));
	SnmpRequestServer s = server(d.port, all);
	s.setWriteCommunity("private");
	// Four command types with matching OIDs; each event's own reqid 4711+i is kept and returned by
	// addRequest, and each reply has command -94.
	int[] types = {-96, -95, -91, -93};
	String[] oids = {CONTACT, ".1.3.6.1.2.1.1.4", ".1.3.6.1.2.1.1.4", LOCATION};
	for (int i = 0; i < types.length; i++) {
	    RequestEvent e = new RequestEvent(this, types[i], new String[] {oids[i]}, dest);
	    e.vars = new SnmpVar[] {new SnmpString("lab")};
	    e.reqid = 4711 + i;
	    assertEquals(4711 + i, s.addRequest(e));
	    ResultEvent r = dest.next(4711 + i);
	    assertEquals(-94, r.getResponse().getCommand());
	    // The fourth request writes "lab" to LOCATION and echoes it; the first three read the
	    // contact, directly or as the next object after the column prefix.
	    assertEquals(i == 3 ? "lab" : "me@here", r.getVariable(0).toString());
	}
	int id = s.sendGetRequestList();
	// A request of the server's own gets an id outside the 4711 to 4714 range used above and goes
	// to the server's listener.
	assertTrue(id < 4711 || id > 4714);
	all.next(id);
	s.setTargetPort(Snmpd.freeUdpPort());
	s.setSendTimeoutEvents(true);
	RequestEvent e = new RequestEvent(this, -96, new String[] {CONTACT}, dest);
	id = s.addRequest(e);
	assertFalse(dest.next(id).isSuccess());
	// The timed-out RequestEvent fails on dest only; the server's listener gets nothing within 300
	// ms.
	assertNull(all.q.poll(300, TimeUnit.MILLISECONDS));
	s.releaseResources();
    }

    @Test
    public void sendByGroupSplitsOneGet() throws Exception {
	Results[] l = {new Results(), new Results()};
	SnmpTarget[] t = new SnmpTarget[2];
	String[] oid = {CONTACT, NAME};
	for (int i = 0; i < 2; i++) {
	    t[i] = new SnmpTarget();
	    t[i].setTargetHost("127.0.0.1");
	    t[i].setTargetPort(d.port);
	    t[i].setTimeout(1);
	    t[i].setObjectID(oid[i]);
	    t[i].addResultListener(l[i]);
	    t[i].setSendPDUByGroup(true);
	}
	for (int poll = 0; poll < 2; poll++) {
	    // With grouping on, one snmpGet on t[0] returns null and the group's single GET brings
	    // each target its own value on its own listener, for two rounds.
	    assertNull(t[0].snmpGet());
	    for (int i = 0; i < 2; i++)
		assertEquals(oid[i] + "=" + (i == 0 ? "me@here" : "box"), values(l[i].q.poll(3, TimeUnit.SECONDS)));
	}
	t[0].setSendPDUByGroup(false);
	t[0].releaseResources();
	// A server made after a release, in a group of its own, is not taken for t[1].
	t[0] = new SnmpTarget();
	t[0].setTargetHost("127.0.0.1");
	t[0].setTargetPort(d.port);
	t[0].setTimeout(2);
	t[0].setObjectID(CONTACT);
	t[0].addResultListener(l[0]);
	t[0].setSendPDUByGroup(true);
	assertNull(t[1].snmpGet());
	assertNotNull("t[1]'s own group is polled", l[1].q.poll(3, TimeUnit.SECONDS));
	for (int i = 0; i < 2; i++) {
	    // Grouping is turned off before each release.
	    t[i].setSendPDUByGroup(false);
	    t[i].releaseResources();
	}
    }

    @Test
    public void finalizeAfterAFailedOpenFreesLaterConstructors() throws Throwable {
	int port = Snmpd.freeUdpPort();
	// The bound socket holds the port while the constructor runs, so the server's session cannot
	// open there.
	DatagramSocket busy = new DatagramSocket(port);
	SnmpRequestServer s = new SnmpRequestServer(port, "busy"); // its session cannot open
	busy.close();
	s.finalize();
	// finalize after the failed open must leave the shared flag false.
	assertFalse("later constructors wait for this flag", SnmpServer.finalize_called);
    }

    @Test
    public void sendTrap() throws Exception {
	final LinkedBlockingQueue<SnmpPDU> got = new LinkedBlockingQueue<SnmpPDU>();
	SnmpTrapReceiver r = new SnmpTrapReceiver();
	int port = Snmpd.freeUdpPort();
	r.setPort(port);
	r.addTrapListener(new TrapListener() {
	    public void receivedTrap(TrapEvent e) {
		got.add(e.getTrapPDU());
	    }
	});
	SnmpRequestServer s = server(port, new Results());
	s.setObjectIDList(new String[] {NAME});
	// The v1-style trap takes enterprise, agent address, generic type 6, specific type 17 and
	// uptime 4242, and pairs each variable with the server's OID list, here NAME.
	s.sendTrap(new SnmpOID(".1.3.6.1.4.1.8072.9"), "127.0.0.7", 6, 17, 4242, new SnmpVar[] {new SnmpString("box")});
	SnmpPDU p = got.poll(3, TimeUnit.SECONDS);
	// The agent address prints with a leading slash, as InetAddress's toString gives it.
	assertEquals(".1.3.6.1.4.1.8072.9 /127.0.0.7 6 17 4242 " + NAME + "=box", p.getEnterprise() + " "
		+ p.getAgentAddress() + " " + p.getTrapType() + " " + p.getSpecificType() + " " + p.getUpTime() + " "
		+ p.getObjectID(0) + "=" + p.getVariable(0));
	s.releaseResources();
	r.releaseResources();
    }

    @Test
    public void pollerPollsEveryIntervalUntilStopped() throws Exception {
	Results l = new Results();
	SnmpPoller p = new SnmpPoller();
	p.setTargetHost("127.0.0.1");
	p.setTargetPort(d.port);
	p.setObjectIDList(new String[] {NAME});
	// A one-second interval: three results need at least about two intervals after the first,
	// hence the 1900 ms bound.
	p.setPollInterval(1);
	p.addResultListener(l);
	long start = System.currentTimeMillis();
	for (int i = 0; i < 3; i++)
	    assertEquals(NAME + "=box", values(l.q.poll(3, TimeUnit.SECONDS)));
	assertTrue(System.currentTimeMillis() - start >= 1900);
	p.stopPolling();
	// After stopPolling nothing arrives for 1.5 s, and restartPolling brings results back.
	assertNull(l.q.poll(1500, TimeUnit.MILLISECONDS));
	p.restartPolling();
	assertEquals(NAME + "=box", values(l.q.poll(3, TimeUnit.SECONDS)));
	p.releaseResources();
	l.q.clear();
	// After releaseResources the queue is cleared and must stay empty, so the poller no longer
	// runs.
	assertNull(l.q.poll(1500, TimeUnit.MILLISECONDS));
    }
}
