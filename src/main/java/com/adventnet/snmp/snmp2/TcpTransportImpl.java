package com.adventnet.snmp.snmp2;

import com.adventnet.utils.SnmpUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SNMP over TCP. The BER messages are written back to back on one connection per
 * destination, made when the transport opens (to the session peer) or when a packet
 * first goes to another destination. A reader thread per connection frames the
 * incoming messages by their BER length and queues them for read(). A connection the
 * peer drops makes read() throw a plain IOException, with the packet options naming
 * that peer, and the next write to it connects again. Only close() makes read() throw
 * a SocketException.
 */
public class TcpTransportImpl implements SnmpTransportProvider {

    /**
     * Maps "address:port" to its Connection; connect and drop update it under this transport's
     * monitor.
     */
    private Hashtable connections = new Hashtable();
    /** Received items: {TcpProtocolOptionsImpl, byte[] message or null for a dropped connection}. */
    private Vector queue = new Vector();
    private boolean closed = false;

    /**
     * Opens the transport; when the options name a remote host, connects to it and
     * stores the local address and port of the connection in the options.
     * @param options the TcpProtocolOptionsImpl of the session
     * @throws IOException if the connection cannot be made
     */
    public void open(ProtocolOptions options) throws IOException {
	TcpProtocolOptionsImpl o = (TcpProtocolOptionsImpl)options;
	// Without options nothing is opened, and read waits until a write connects or close is called.
	if (o == null)
	    return;
	if (o.remoteAddress == null && o.remoteHost == null) {
	    // Without a peer, no connection is made yet and the session gets the wildcard local
	    // address.
	    o.localAddresses = new String[] {"0.0.0.0"};
	    return;
	}
	// Connecting now makes the local end known before the first write.
	Socket s = connect(o).socket;
	o.localAddresses = new String[] {s.getLocalAddress().getHostAddress()};
	o.localPort = s.getLocalPort();
	o.receiveBufferSize = s.getReceiveBufferSize();
    }

    /**
     * Closes every connection; a blocked read() then throws a SocketException.
     */
    public void close() throws IOException {
	// Setting closed under the queue lock and calling notifyAll wakes every reader waiting in
	// read.
	synchronized (queue) {
	    closed = true;
	    queue.notifyAll();
	}
	// closed is already set, so the reader threads that end here queue no drop notice.
	for (Enumeration e = connections.elements(); e.hasMoreElements();)
	    ((Connection)e.nextElement()).socket.close();
    }

    /**
     * Waits for the next message from any connection and copies it into the packet's
     * data array; the packet's options are set to the sender.
     * @param packet the packet to fill
     * @return the message length, or 0 for a message that does not fit the packet's array
     * @throws SocketException when the transport is closed
     * @throws IOException when a connection was dropped by its peer
     */
    public int read(SnmpTransportPacket packet) throws IOException {
	Object[] item;
	synchronized (queue) {
	    // The loop re-checks after each wakeup, including spurious ones.
	    while (queue.isEmpty() && !closed) {
		try {
		    queue.wait();
		} catch (InterruptedException e) {
		    // An interruption is reported as a SocketException, the same as a close.
		    throw new SocketException(e.toString());
		}
	    }
	    // Once the transport is closed, messages still queued are not delivered.
	    if (closed)
		throw new SocketException(SnmpUtils.getString("Transport closed"));
	    item = (Object[])queue.remove(0);
	}
	// The options are set even for a drop notice, so the caller learns which peer was lost.
	TcpProtocolOptionsImpl o = (TcpProtocolOptionsImpl)item[0];
	packet.setProtocolOptions(o);
	byte[] msg = (byte[])item[1];
	if (msg == null)
	    throw new IOException(SnmpUtils.getString("Connection closed by") + " " + o.getSessionId());
	byte[] buf = packet.getProtocolData();
	// A message longer than the buffer is discarded, not kept for a later read.
	if (buf == null || buf.length < msg.length)
	    return 0;
	System.arraycopy(msg, 0, buf, 0, msg.length);
	return msg.length;
    }

    /**
     * Writes the packet's message on the connection to the destination its options name,
     * connecting first if there is none.
     * @param packet the message and its TcpProtocolOptionsImpl
     * @throws IOException if no address is given or the connection fails
     */
    public void write(SnmpTransportPacket packet) throws IOException {
	// The first write to a destination connects; later writers to the same peer share the
	// connection.
	Connection c = connect((TcpProtocolOptionsImpl)packet.getProtocolOptions());
	try {
	    // Locking on the connection keeps messages from two writers from interleaving on the
	    // stream.
	    synchronized (c) {
		c.out.write(packet.getProtocolData());
		c.out.flush();
	    }
	} catch (IOException e) {
	    // Dropping lets the next write reconnect; the reader thread then ends and queues a drop
	    // notice unless the transport is closed.
	    c.drop();
	    throw e;
	}
    }

    private synchronized Connection connect(TcpProtocolOptionsImpl o) throws IOException {
	InetAddress address = o.remoteAddress;
	if (address == null && o.remoteHost == null)
	    throw new IOException(SnmpUtils.getString("No remote IP address specified."));
	// The name is resolved on every call; the key uses the address, so different names for one
	// address share a connection.
	if (address == null)
	    address = InetAddress.getByName(o.remoteHost);
	String key = address.getHostAddress() + ":" + o.remotePort;
	Connection c = (Connection)connections.get(key);
	if (c == null) {
	    // A failed connect throws before anything is put in the map.
	    c = new Connection(key, new Socket(address, o.remotePort));
	    // Each connection gets its own options, so received packets name the peer by address and
	    // port.
	    c.options = new TcpProtocolOptionsImpl(address, o.remotePort);
	    c.options.localAddresses = new String[] {c.socket.getLocalAddress().getHostAddress()};
	    c.options.localPort = c.socket.getLocalPort();
	    connections.put(key, c);
	    // The reader starts only after it is mapped, so its drop can find it.
	    c.start();
	}
	return c;
    }

    private void enqueue(TcpProtocolOptionsImpl o, byte[] msg) {
	synchronized (queue) {
	    // Each item gets its own copy, because read hands the options to the caller.
	    queue.addElement(new Object[] {o.copy(), msg});
	    queue.notifyAll();
	}
    }

    /** One connection and its reader thread. */
    private class Connection extends Thread {
	String key;
	Socket socket;
	OutputStream out;
	TcpProtocolOptionsImpl options;

	Connection(String key, Socket socket) throws IOException {
	    this.key = key;
	    this.socket = socket;
	    out = socket.getOutputStream();
	    // Daemon readers do not keep the JVM alive.
	    setDaemon(true);
	}

	/** Reads BER messages (tag, length, contents) one after another and queues each. */
	public void run() {
	    try {
		DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		int tag;
		// An end of stream between messages ends the loop normally.
		while ((tag = in.read()) >= 0) {
		    int first = in.readUnsignedByte();
		    // Below 0x80 the octet is the length itself; 0x81 to 0x84 give the number of length
		    // octets that follow.
		    int octets = first > 0x80 ? first & 0x7f : 0;
		    // 0x80 is the BER indefinite length, and more than 4 length octets would not fit an
		    // int.
		    if (first == 0x80 || octets > 4)
			throw new IOException(SnmpUtils.getString("Unsupported BER length"));
		    // For example, 30 82 01 F4 gives 2 octets, a length of 0x01F4 = 500 and a message of
		    // 504 bytes.
		    int length = octets == 0 ? first : 0;
		    // The header is kept so that the queued message is the complete BER element.
		    byte[] head = new byte[2 + octets];
		    head[0] = (byte)tag;
		    head[1] = (byte)first;
		    for (int i = 0; i < octets; i++) {
			head[2 + i] = in.readByte();
			length = (length << 8) | (head[2 + i] & 0xff);
		    }
		    byte[] msg = new byte[head.length + length];
		    System.arraycopy(head, 0, msg, 0, head.length);
		    // readFully throws EOFException if the peer closes mid-message, and the catch below
		    // treats that as a drop.
		    in.readFully(msg, head.length, length);
		    enqueue(options, msg);
		}
	    } catch (Exception e) {
	    }
	    drop();
	    // After close no drop notice is queued, since read already throws a SocketException.
	    if (!closed)
		enqueue(options, null);
	}

	/** Forgets this connection, so that the next write connects again. */
	void drop() {
	    synchronized (TcpTransportImpl.this) {
		// Removes only this instance, so a newer connection under the same key stays.
		if (connections.get(key) == this)
		    connections.remove(key);
	    }
	    try {
		// A second drop, from write and then from the reader, only closes an already closed
		// socket, which has no effect.
		socket.close();
	    } catch (IOException e) {
	    }
	}
    }
}
