/*
 * Stand-in for the applet relay server (SAS) that runs on an applet's web host and that
 * this project cannot ship: a small replacement of its own, enough for SASClient. It
 * accepts one TCP connection per SASClient, gives it a client id, sends the client's
 * SNMP messages as UDP datagrams to the agents from a UDP socket of that client's own
 * (so answers need no id rewriting, for SAS protocol 1 and 2 alike) and passes back
 * every datagram that socket receives, resolves host names, and forwards the traps it
 * receives on the UDP ports the clients ask for. The wire protocol is described in
 * SASClient. All its sockets bind to the address it is given.
 *
 * Run: java sasrelay.SASRelayServer <port> [bind address, default 127.0.0.1]
 */
package sasrelay;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in relay server for SASClient (see the top comment).
 */
public class SASRelayServer extends Thread {

    private ServerSocket server;
    private InetAddress bind;
    private int nextID = 0;
    /** Open sockets, closed by close(). */
    private Vector sockets = new Vector();
    /** Trap port (Integer) to the Vector of subscribed clients' output streams. */
    private Hashtable trapPorts = new Hashtable();

    /**
     * Listens on the given address and port (0 for any free port).
     * @param bind the address to bind every socket to
     * @param port the TCP port for the clients
     * @throws IOException if the port cannot be bound
     */
    public SASRelayServer(InetAddress bind, int port) throws IOException {
	this.bind = bind;
	server = new ServerSocket(port, 50, bind);
	setDaemon(true);
    }

    /** @return the TCP port the clients connect to */
    public int getPort() {
	return server.getLocalPort();
    }

    /** Stops the server and closes every socket it opened. */
    public void close() {
	try {
	    server.close();
	} catch (IOException e) {
	}
	for (int i = 0; i < sockets.size(); i++) {
	    Object s = sockets.elementAt(i);
	    try {
		if (s instanceof Socket)
		    ((Socket)s).close();
		else
		    ((DatagramSocket)s).close();
	    } catch (IOException e) {
	    }
	}
    }

    /** Accepts the clients. */
    public void run() {
	try {
	    for (;;) {
		final Socket s = server.accept();
		sockets.addElement(s);
		Thread t = new Thread() {
			public void run() {
			    serve(s);
			}
		    };
		t.setDaemon(true);
		t.start();
	    }
	} catch (IOException e) {
	}
    }

    private void serve(Socket s) {
	DatagramSocket udp = null;
	try {
	    DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
	    DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
	    udp = new DatagramSocket(0, bind);
	    sockets.addElement(udp);
	    synchronized (this) {
		nextID = nextID % 0xffff + 1;
		out.writeShort(nextID);
	    }
	    out.flush();
	    pass(udp, out);
	    for (;;) {
		int type = in.readByte();
		if (type == 1) {
		    String host = in.readUTF();
		    int port = in.readInt();
		    byte[] data = new byte[in.readInt()];
		    in.readFully(data);
		    udp.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
		} else if (type == 2) {
		    String name = in.readUTF();
		    String address = "";
		    try {
			address = InetAddress.getByName(name).getHostAddress();
		    } catch (IOException e) {
		    }
		    answer(out, address);
		} else {
		    answer(out, subscribe(in.readInt(), out));
		}
	    }
	} catch (IOException e) {
	}
	if (udp != null)
	    udp.close();
	try {
	    s.close();
	} catch (IOException e) {
	}
    }

    /** Adds the client to the trap port, opening the port first; returns the error or "". */
    private synchronized String subscribe(int port, DataOutputStream out) {
	Vector clients = (Vector)trapPorts.get(Integer.valueOf(port));
	if (clients == null) {
	    try {
		DatagramSocket trapSocket = new DatagramSocket(port, bind);
		sockets.addElement(trapSocket);
		clients = new Vector();
		trapPorts.put(Integer.valueOf(port), clients);
		pass(trapSocket, clients);
	    } catch (IOException e) {
		return "Cannot listen for traps on port " + port + ": " + e.getMessage();
	    }
	}
	clients.addElement(out);
	return "";
    }

    private static void answer(DataOutputStream out, String text) throws IOException {
	synchronized (out) {
	    out.writeByte(2);
	    out.writeUTF(text);
	    out.flush();
	}
    }

    /** Starts a thread that passes every datagram of the socket to the client(s): a stream or a Vector of streams. */
    private static void pass(final DatagramSocket udp, final Object to) {
	Thread t = new Thread() {
		public void run() {
		    byte[] buf = new byte[65535];
		    try {
			for (;;) {
			    DatagramPacket p = new DatagramPacket(buf, buf.length);
			    udp.receive(p);
			    Vector outs = to instanceof Vector ? (Vector)((Vector)to).clone() : new Vector();
			    if (to instanceof DataOutputStream)
				outs.addElement(to);
			    for (int i = 0; i < outs.size(); i++) {
				DataOutputStream out = (DataOutputStream)outs.elementAt(i);
				try {
				    synchronized (out) {
					out.writeByte(1);
					out.writeUTF(p.getAddress().getHostAddress());
					out.writeInt(p.getPort());
					out.writeInt(p.getLength());
					out.write(p.getData(), 0, p.getLength());
					out.flush();
				    }
				} catch (IOException e) {
				    if (to instanceof Vector)
					((Vector)to).removeElement(out);
				}
			    }
			}
		    } catch (IOException e) {
		    }
		}
	    };
	t.setDaemon(true);
	t.start();
    }

    /**
     * Runs the server.
     * @param args the TCP port, and optionally the address to bind to
     * @throws Exception if the port cannot be bound
     */
    public static void main(String[] args) throws Exception {
	SASRelayServer s = new SASRelayServer(InetAddress.getByName(args.length > 1 ? args[1] : "127.0.0.1"),
		Integer.parseInt(args[0]));
	s.run();
    }
}
