/*
 * Runs SnmpSession over TCP in two ways. The first case talks to an Snmpd agent listening on a TCP
 * port and performs set, get and getnext. It then stops the agent to make the ConnectionListener
 * report the drop, relaunches the agent and issues one more get on the same session. The second
 * case plays the agent itself on a ServerSocket. It reads two requests off the stream, turns them
 * into responses with response, and writes them back cut at awkward points, so the session must
 * reassemble and split BER messages itself.
 */
package com.adventnet.snmp.snmp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.adventnet.snmp.Snmpd;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import org.junit.Test;

/** SNMP over TCP through SnmpSession, with the provider found through /snmpTransport.config. */
public class TcpTransportTest {

    @Test
    public void getGetnextSetOverTcpAndDroppedConnection() throws Exception {
	int tcp = Snmpd.freeTcpPort();
	Snmpd d = Snmpd.start("agentAddress tcp:127.0.0.1:" + tcp);
	SnmpAPI api = new SnmpAPI();
	api.start();
	SnmpSession s = new SnmpSession(api);
	// Filled from the listener's callback thread and polled here; Vector's methods are
	// synchronized.
	final Vector down = new Vector();
	try {
	    s.setProtocolOptions(new TcpProtocolOptionsImpl(InetAddress.getByName("127.0.0.1"), tcp));
	    s.setWriteCommunity("private");
	    s.setConnectionListener(new ConnectionListener() {
		public void processConnectionDown(SnmpSession session, ProtocolOptions o) {
		    down.addElement(o.getSessionId());
		}
	    });
	    s.open();
	    // (byte)4 is the BER OCTET STRING tag, so the value goes out as a string.
	    assertEquals("over tcp", s.set(".1.3.6.1.2.1.1.6.0", "over tcp", (byte)4).toString());
	    assertEquals("over tcp", s.get(".1.3.6.1.2.1.1.6.0").toString());
	    assertEquals("over tcp", s.getnext(".1.3.6.1.2.1.1.6").toString());
	    d.stop();
	    // Polls at most 50 times at 100 ms, about five seconds, for the drop callback.
	    for (int i = 0; i < 50 && down.isEmpty(); i++)
		Thread.sleep(100);
	    assertEquals("127.0.0.1:" + tcp, down.elementAt(0));
	    d.launch();
	    assertNotNull(s.get(".1.3.6.1.2.1.1.5.0"));
	} finally {
	    s.close();
	    api.close();
	    d.stop();
	}
    }

    /** A response split across two reads, then two responses (one with a long-form length) in one read. */
    @Test
    public void framesBerMessagesOnTheStream() throws Exception {
	ServerSocket agent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
	SnmpAPI api = new SnmpAPI();
	api.start();
	SnmpSession s = new SnmpSession(api);
	try {
	    s.setProtocolOptions(new TcpProtocolOptionsImpl(agent.getInetAddress(), agent.getLocalPort()));
	    s.open();
	    Socket c = agent.accept();
	    // One binding keeps the message short, while twelve bindings push the second past 127
	    // bytes, so its length takes the long form 0x81 checked below.
	    int id1 = s.send(get(1));
	    int id2 = s.send(get(12));
	    DataInputStream in = new DataInputStream(c.getInputStream());
	    byte[] r1 = response(in);
	    byte[] r2 = response(in);
	    assertEquals((byte)0x81, r2[1]);
	    OutputStream out = c.getOutputStream();
	    // Only the tag, the length byte and one content byte of r1 go out first; the pause lets
	    // the session read this partial message before the rest arrives.
	    out.write(r1, 0, 3);
	    out.flush();
	    Thread.sleep(200);
	    // The rest of r1 and all of r2 go out in one write, so one read holds the tail of one
	    // message and a whole second one.
	    byte[] rest = new byte[r1.length - 3 + r2.length];
	    System.arraycopy(r1, 3, rest, 0, r1.length - 3);
	    System.arraycopy(r2, 0, rest, r1.length - 3, r2.length);
	    out.write(rest);
	    out.flush();
	    SnmpPDU p1 = null, p2 = null;
	    // receive gives null until the reply for that id is in, so each reply is kept once found
	    // and polling stops when both are in or after about five seconds.
	    for (int i = 0; i < 50 && (p1 == null || p2 == null); i++) {
		Thread.sleep(100);
		p1 = p1 != null ? p1 : s.receive(id1);
		p2 = p2 != null ? p2 : s.receive(id2);
	    }
	    assertEquals(1, p1.getVariableBindings().size());
	    assertEquals(12, p2.getVariableBindings().size());
	} finally {
	    s.close();
	    api.close();
	    agent.close();
	}
    }

    /**
     * 0xA0 is the GetRequest tag; each of the n bindings names .1.3.6.1.2.1.1.1.i with a null
     * value.
     */
    private static SnmpPDU get(int n) throws Exception {
	SnmpPDU p = new SnmpPDU();
	p.setCommand((byte)0xA0);
	for (int i = 0; i < n; i++)
	    p.addNull(new SnmpOID(".1.3.6.1.2.1.1.1." + i));
	return p;
    }

    /** Reads one v1/v2c request and turns it into its response by changing the PDU tag. */
    private static byte[] response(DataInputStream in) throws Exception {
	int tag = in.read(), first = in.read();
	// A first length byte above 0x80 gives the count of length octets that follow, otherwise it is
	// the length itself; 0x30 gives length 48, and 0x81 followed by 0xB4 gives length 180.
	int octets = first > 0x80 ? first & 0x7f : 0, length = octets == 0 ? first : 0;
	for (int i = 0; i < octets; i++)
	    length = (length << 8) | in.read();
	byte[] m = new byte[2 + octets + length];
	m[0] = (byte)tag;
	m[1] = (byte)first;
	// Writes the length back big-endian into m[2..1+octets]; with one octet, m[2] gets the low
	// byte.
	for (int i = 0, l = length; i < octets; i++, l >>= 8)
	    m[1 + octets - i] = (byte)l;
	in.readFully(m, 2 + octets, length);
	// Skips the outer header and the three bytes of the version INTEGER (tag, length 1, value),
	// landing on the community's tag.
	int community = 2 + octets + 3;
	// The PDU tag sits just past the community value, at its start plus 2 plus its length byte;
	// 0xA2 makes it a Response with the same request id and bindings.
	m[community + 2 + m[community + 1]] = (byte)0xA2;
	return m;
    }
}
