package com.adventnet.snmp.snmp2;

import com.adventnet.management.transport.TransportException;
import com.adventnet.utils.SnmpUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

/**
 * The applet's client of the relay server (SAS) that runs on the applet's code-base
 * host. It holds one TCP connection to the server, which sends the SNMP messages on to
 * the agents and sends back what they and the trap ports it was asked for receive.
 * <p>
 * The messages on the connection (DataOutputStream encoding): first the server sends
 * the client id (unsigned short). Client to server: 1 = send {UTF host, int port, int
 * length, bytes}, 2 = resolve {UTF name}, 3 = forward traps {int port}. Server to
 * client: 1 = received {UTF host, int port, int length, bytes}, 2 = answer {UTF text}:
 * the address for 2 ("" when unknown), the error for 3 ("" when done).
 */
public class SASClient {

    /** The SAS protocol: 1 or 2. */
    public int protocol;

    /** The host of the relay server, taken as the agent address of v1 traps that have none. */
    public String remoteHost;

    private Socket socket;
    private DataOutputStream out;
    private int clientID;
    private Vector received = new Vector();
    private String answer;
    private boolean closed = false;

    /**
     * Connects to the relay server and reads the client id it assigns.
     * @param host the relay server's host
     * @param port the relay server's port
     * @param protocol the SAS protocol
     * @throws IOException if the server cannot be reached
     */
    SASClient(String host, int port, int protocol) throws IOException {
	this.protocol = protocol;
	remoteHost = host;
	socket = new Socket(host, port);
	final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
	out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	// The server sends the id first, so it is read before the reader thread takes over the stream.
	clientID = in.readUnsignedShort();
	Thread reader = new Thread() {
		public void run() {
		    readAll(in);
		}
	    };
	// A daemon thread, so the reader does not keep the JVM alive.
	reader.setDaemon(true);
	reader.start();
    }

    /**
     * Returns the id the relay server gave this client (16 bits, not 0).
     * @return the client id
     */
    public int getClientID() {
	return clientID;
    }

    /**
     * Resolves a host name through the relay server.
     * @param name the host name
     * @param timeout the time to wait for the answer, in seconds
     * @return the IP address as text
     * @throws TransportException if the name is unknown or the server does not answer in time
     */
    public String getHostAddress(String name, int timeout) throws TransportException {
	String address;
	try {
	    // timeout is in seconds here, while request() takes milliseconds.
	    address = request(2, name, 0, timeout * 1000L);
	} catch (IOException e) {
	    throw new TransportException(e.getMessage());
	}
	if (address.equals(""))
	    throw new TransportException(SnmpUtils.getString("Unknown host") + " " + name);
	return address;
    }

    /**
     * Has the relay server forward the traps it receives on the given UDP port to this client.
     * @param port the trap port on the server's host
     * @throws TransportException if the server cannot listen on the port or does not answer
     * @throws IOException if the request cannot be sent
     */
    public void reqTraps(int port) throws TransportException, IOException {
	String error = request(3, null, port, 10000);
	if (!error.equals(""))
	    throw new TransportException(error);
    }

    /** Sends a request of the given type and waits up to timeout ms for its answer. */
    private synchronized String request(int type, String name, int port, long timeout) throws IOException, TransportException {
	// The method lock allows only one outstanding request, since an answer carries no request type
	// to match it with.
	synchronized (received) {
	    // answer is cleared while holding received, so an answer left from an earlier request
	    // cannot be taken for this one.
	    answer = null;
	    // out has its own lock, so send() from other threads cannot interleave bytes with this
	    // request.
	    synchronized (out) {
		out.writeByte(type);
		if (name != null)
		    out.writeUTF(name);
		else
		    out.writeInt(port);
		out.flush();
	    }
	    long end = System.currentTimeMillis() + timeout;
	    while (answer == null && !closed && System.currentTimeMillis() < end) {
		try {
		    // Math.max(1, ...) keeps the wait above 0, because wait(0) would wait without limit.
		    received.wait(Math.max(1, end - System.currentTimeMillis()));
		} catch (InterruptedException e) {
		    // An interrupt ends the wait, and with no answer it fails like a timeout.
		    break;
		}
	    }
	    if (answer == null)
		throw new TransportException(SnmpUtils.getString("No answer from the SAS server"));
	    return answer;
	}
    }

    /**
     * Sends an SNMP message through the relay server.
     * @param host the agent host
     * @param port the agent port
     * @param data the message
     * @throws IOException if the connection fails
     */
    void send(String host, int port, byte[] data) throws IOException {
	synchronized (out) {
	    out.writeByte(1);
	    out.writeUTF(host);
	    out.writeInt(port);
	    out.writeInt(data.length);
	    out.write(data);
	    out.flush();
	}
    }

    /**
     * Waits for the next message the relay server passes on.
     * @return its SASProtocolOptions (source host and port) and its bytes
     * @throws SocketException when the client is closed or the connection is lost
     */
    Object[] receive() throws SocketException {
	synchronized (received) {
	    while (received.isEmpty() && !closed) {
		try {
		    received.wait();
		} catch (InterruptedException e) {
		    break;
		}
	    }
	    // Messages received before the connection closed are still returned first.
	    if (received.isEmpty())
		throw new SocketException(SnmpUtils.getString("Connection to the SAS server closed"));
	    return (Object[])received.remove(0);
	}
    }

    /** Closes the connection to the relay server. */
    void close() throws IOException {
	// The API's shared client is cleared only if it is this one.
	if (SnmpAPI.sasClient == this)
	    SnmpAPI.sasClient = null;
	// Closing the socket makes the reader's read fail, which marks the client closed and wakes the
	// waiting threads.
	socket.close();
    }

    private void readAll(DataInputStream in) {
	try {
	    for (;;) {
		// Any type other than 1 is read as an answer text.
		int type = in.readByte();
		if (type == 1) {
		    SASProtocolOptions from = new SASProtocolOptions(in.readUTF(), in.readInt());
		    // The array size is taken from the server as sent.
		    byte[] data = new byte[in.readInt()];
		    in.readFully(data);
		    synchronized (received) {
			received.addElement(new Object[] {from, data});
			received.notifyAll();
		    }
		} else {
		    String text = in.readUTF();
		    synchronized (received) {
			answer = text;
			received.notifyAll();
		    }
		}
	    }
	} catch (IOException e) {
	}
	// Reached only after an I/O error or end of stream. Setting closed wakes receive() and
	// request() so they stop waiting.
	synchronized (received) {
	    closed = true;
	    received.notifyAll();
	}
    }
}
