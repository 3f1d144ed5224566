/*
 * Gives a session the class name of its own SnmpTransportProvider and its own ProtocolOptions,
 * then sends a GET to an Snmpd agent through them. Carrier opens a loopback UDP socket on open.
 * write sends each packet to the port held in the Peer options. read receives into the packet's
 * buffer and tags it with the options given at open. The GET must answer, and Carrier must count
 * exactly one write.
 */
package com.adventnet.snmp.snmp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.snmp.Snmpd;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import org.junit.Test;

/** A caller's own transport provider carries the session's packets. */
public class TransportProviderTest {

    /** The caller's options: the agent's UDP port on 127.0.0.1. */
    public static class Peer implements ProtocolOptions {
	/**
	 * The agent's UDP port, used both as the send target and in the session id.
	 */
	int port;

	public String getSessionId() {
	    return "peer:" + port;
	}
    }

    /** The caller's provider: plain UDP on loopback, counting what it writes. */
    public static class Carrier implements SnmpTransportProvider {
	/**
	 * Static because the session builds Carrier from its class name, so the test holds no instance
	 * to ask.
	 */
	static int written;
	DatagramSocket socket;
	ProtocolOptions options;

	public void open(ProtocolOptions o) throws IOException {
	    options = o;
	    socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
	}

	public void close() {
	    socket.close();
	}

	public int read(SnmpTransportPacket p) throws IOException {
	    // Receives straight into the packet's own buffer; a longer datagram is cut to the buffer
	    // length, and the returned length tells how many bytes are valid.
	    DatagramPacket d = new DatagramPacket(p.getProtocolData(), p.getProtocolData().length);
	    socket.receive(d);
	    // Gives the incoming packet the options stored at open, matching it to the session's peer.
	    p.setProtocolOptions(options);
	    return d.getLength();
	}

	public void write(SnmpTransportPacket p) throws IOException {
	    written++;
	    byte[] b = p.getProtocolData();
	    // The packet's options must be a Peer; any other type fails the cast.
	    socket.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), ((Peer)p.getProtocolOptions()).port));
	}
    }

    @Test
    public void ownProviderCarriesThePackets() throws Exception {
	Snmpd d = Snmpd.start(null);
	SnmpAPI api = new SnmpAPI();
	api.start();
	SnmpSession s = new SnmpSession(api);
	try {
	    Peer peer = new Peer();
	    peer.port = d.port;
	    s.setTransportProvider(Carrier.class.getName());
	    s.setProtocolOptions(peer);
	    s.open();
	    assertNotNull(s.get(".1.3.6.1.2.1.1.5.0"));
	    // One write means the GET went out once, with no resend.
	    assertEquals(1, Carrier.written);
	} finally {
	    s.close();
	    api.close();
	    d.stop();
	}
    }
}
