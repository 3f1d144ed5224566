/*
 * Runs a v2c session through an SAS relay server the way an applet would: the session is opened
 * with an Applet whose page names the relay's port. The test checks a GET, the relay client's id
 * and host lookup, and a trap that the relay forwards to the session's client. It then does a GET
 * through SnmpTarget built from another such applet, and shows that opening fails when nothing
 * listens on the given port.
 */
package com.adventnet.snmp.snmp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.snmp.Snmpd;
import com.adventnet.snmp.beans.SnmpTarget;
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.InetAddress;
import java.net.URL;
import java.util.Vector;
import org.junit.Test;
import sasrelay.SASRelayServer;

/** An applet session sends its requests and receives traps through the stand-in relay server. */
public class SASTransportTest {

    static {
	// An Applet can be made without a display once AWT is not headless.
	System.setProperty("java.awt.headless", "false");
    }

    /** An applet loaded from 127.0.0.1 whose page gives the relay's port as SAS_PORT. */
    static Applet applet(final int relayPort) {
	Applet a = new Applet();
	a.setStub(new AppletStub() {
	    public boolean isActive() {
		return true;
	    }

	    public URL getDocumentBase() {
		return getCodeBase();
	    }

	    public URL getCodeBase() {
		try {
		    return new URL("http://127.0.0.1/applet/");
		} catch (Exception e) {
		    return null;
		}
	    }

	    public String getParameter(String name) {
		return name.equals("SAS_PORT") ? String.valueOf(relayPort) : null;
	    }

	    public AppletContext getAppletContext() {
		return null;
	    }

	    public void appletResize(int w, int h) {
	    }
	});
	return a;
    }

    @Test
    public void appletSessionThroughRelay() throws Exception {
	Snmpd d = Snmpd.start(null);
	// Port 0 lets the relay pick a free port, which getPort then reports.
	SASRelayServer relay = new SASRelayServer(InetAddress.getByName("127.0.0.1"), 0);
	relay.start();
	SnmpAPI api = new SnmpAPI();
	api.start();
	SnmpSession s = new SnmpSession(api);
	SnmpSession bad = new SnmpSession(api);
	final Vector traps = new Vector();
	try {
	    s.setPeername("127.0.0.1");
	    s.setRemotePort(d.port);
	    s.addSnmpClient(new SnmpClient() {
		public boolean authenticate(SnmpPDU pdu, String community) {
		    return true;
		}

		public boolean callback(SnmpSession session, SnmpPDU pdu, int id) {
		    // 0xA7 is the v2 trap tag, so this collects only traps and ignores responses.
		    if (pdu != null && pdu.getCommand() == (byte)0xA7)
			traps.addElement(pdu);
		    return true;
		}

		public void debugPrint(String text) {
		}
	    });
	    // Opening with an applet sends this session's traffic through the relay named by SAS_PORT,
	    // not straight to the agent.
	    s.open(applet(relay.getPort()));
	    assertNotNull(s.get(".1.3.6.1.2.1.1.5.0"));
	    SASClient c = s.getSASClient();
	    assertTrue(c.getClientID() > 0);
	    assertEquals("127.0.0.1", c.getHostAddress("localhost", 2));
	    int trapPort = Snmpd.freeUdpPort();
	    // Asks the relay to take traps on this port and pass them to the session; the snmptrap
	    // below sends one there with an empty uptime argument.
	    c.reqTraps(trapPort);
	    new ProcessBuilder("snmptrap", "-v2c", "-c", "public", "127.0.0.1:" + trapPort, "",
		    ".1.3.6.1.6.3.1.1.5.1").start().waitFor();
	    // Waits up to 50 times 100 ms, about 5 seconds, for the forwarded trap.
	    for (int i = 0; i < 50 && traps.isEmpty(); i++)
		Thread.sleep(100);
	    assertEquals(1, traps.size());

	    SnmpTarget t = new SnmpTarget(applet(relay.getPort()));
	    t.setTargetHost("127.0.0.1");
	    t.setTargetPort(d.port);
	    t.setObjectID(".1.3.6.1.2.1.1.5.0");
	    String name = t.snmpGet();
	    t.releaseResources();
	    assertEquals(s.get(".1.3.6.1.2.1.1.5.0").toString(), name);

	    try {
		// A free TCP port has no listener, so creating the relay client fails and open throws.
		bad.open(applet(Snmpd.freeTcpPort()));
		throw new AssertionError("opened without a relay");
	    } catch (SnmpException e) {
		assertTrue(e.getMessage(), e.getMessage().indexOf("Unable to create SASClient") >= 0);
	    }
	} finally {
	    // Closed in reverse order of start: the session before the API, then the relay and the
	    // agent.
	    s.close();
	    api.close();
	    relay.close();
	    d.stop();
	}
    }
}
