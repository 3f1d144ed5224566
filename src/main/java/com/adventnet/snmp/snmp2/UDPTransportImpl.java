package com.adventnet.snmp.snmp2;

import com.adventnet.utils.SnmpUtils;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

/**
 * The UDP transport of a session: one datagram socket, bound to the local port
 * and to the first of the local addresses that can be bound (any address when
 * none is given).
 */
public class UDPTransportImpl implements SnmpTransportProvider {

    private DatagramSocket socket;

    /**
     * Sets the receive buffer size of the socket.
     * @param size the size in bytes
     * @exception SocketException if the socket refuses it
     */
    public void setReceiveBufferSize(int size) throws SocketException {
	socket.setReceiveBufferSize(size);
    }

    /**
     * Closes the socket; a blocked read ends with a SocketException.
     */
    public void close() throws IOException {
	if (socket != null)
	    socket.close();
    }

    /**
     * Binds the socket. The options then hold the bound address as their only local
     * address (index 0) and the bound port.
     * @param options the UDPProtocolOptions of the session
     * @exception IOException if no socket can be bound
     */
    public void open(ProtocolOptions options) throws IOException {
	UDPProtocolOptions opts = (UDPProtocolOptions)options;
	String[] addrs = opts.getLocalAddresses();
	// No local address given: the socket binds the wildcard address on the local port. Port 0 lets
	// the system choose.
	if (addrs == null || addrs.length == 0) {
	    socket = new DatagramSocket(opts.getLocalPort());
	} else {
	    // The addresses are tried in order and the first that binds is kept. Earlier failures are
	    // dropped; only the last address's failure is thrown. A name that does not resolve counts
	    // as a failure, since UnknownHostException is an IOException.
	    for (int i = 0; socket == null; i++) {
		try {
		    socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(addrs[i]), opts.getLocalPort()));
		} catch (IOException e) {
		    if (i == addrs.length - 1)
			throw e;
		}
	    }
	}
	// A size of 0 or less keeps the system default.
	if (opts.getReceiveBufferSize() > 0)
	    socket.setReceiveBufferSize(opts.getReceiveBufferSize());
	// Read back, since the system may grant a size other than the one asked for.
	opts.setReceiveBufferSize(socket.getReceiveBufferSize());
	// From here the options describe the bound socket: one address at index 0, and the real port
	// even when 0 was asked for.
	opts.setLocalAddresses(new String[] {socket.getLocalAddress().getHostAddress()});
	opts.setLocalPort(socket.getLocalPort());
    }

    /**
     * Waits for a datagram, reads it into the packet's data and puts new options
     * with the sender's address and port into the packet.
     * @param packet the packet to fill
     * @return the length of the datagram
     * @exception IOException on an error; SocketException once the socket is closed
     */
    public int read(SnmpTransportPacket packet) throws IOException {
	byte[] buf = packet.getProtocolData();
	DatagramPacket dp = new DatagramPacket(buf, buf.length);
	socket.receive(dp);
	// Each datagram gets its own options, so a reply written with them goes back to the sender's
	// address and port.
	packet.setProtocolOptions(new UDPProtocolOptions(dp.getAddress(), dp.getPort()));
	return dp.getLength();
    }

    /**
     * Sends the packet's data to the address and port of its options.
     * @param packet the packet to send
     * @exception IOException if there is no address or sending fails
     */
    public void write(SnmpTransportPacket packet) throws IOException {
	UDPProtocolOptions opts = (UDPProtocolOptions)packet.getProtocolOptions();
	InetAddress addr = opts == null ? null : opts.getRemoteAddress();
	if (addr == null)
	    throw new IOException(SnmpUtils.getString("No remote IP address specified."));
	byte[] data = packet.getProtocolData();
	try {
	    socket.send(new DatagramPacket(data, data.length, addr, opts.getRemotePort()));
	} catch (SecurityException e) {
	    throw new IOException(SnmpUtils.getString("Security Exception connecting to remote host"));
	}
    }
}
