package com.adventnet.snmp.snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The options of the UDP transport: the peer (host or address, port) and the
 * local end (addresses to bind, port, receive buffer size). After the transport
 * opens, the local addresses, the index of the one bound and the local port are
 * those of the socket.
 */
public class UDPProtocolOptions implements ProtocolOptions {

    /** The peer's host name or address text, or null. */
    public String remoteHost;

    /** The peer's address, or null until resolved. */
    public InetAddress remoteAddress;

    private int remotePort;

    private String[] localAddresses;

    private int localAddressIndex;

    private int localPort;

    private int receiveBufferSize;

    private boolean gcjFlag;

    /**
     * Creates options for the given peer address.
     * @param address the peer's address
     * @param port the peer's port
     */
    public UDPProtocolOptions(InetAddress address, int port) {
	remoteAddress = address;
	remotePort = port;
    }

    /**
     * Creates options for the given peer host.
     * @param host the peer's host name or address
     * @param port the peer's port
     */
    public UDPProtocolOptions(String host, int port) {
	remoteHost = host;
	remotePort = port;
    }

    /**
     * Creates empty options.
     */
    public UDPProtocolOptions() {
    }

    /**
     * Returns a copy of these options.
     * @return the copy
     */
    public ProtocolOptions copy() {
	UDPProtocolOptions o = new UDPProtocolOptions(remoteHost, remotePort);
	o.remoteAddress = remoteAddress;
	// The array is shared with the copy, not cloned. This holds only because open() replaces it
	// through setLocalAddresses rather than writing into it, so the copy keeps the addresses it
	// was made with.
	o.localAddresses = localAddresses;
	o.localAddressIndex = localAddressIndex;
	o.localPort = localPort;
	o.receiveBufferSize = receiveBufferSize;
	o.gcjFlag = gcjFlag;
	return o;
    }

    /**
     * Returns the index in getLocalAddresses() of the address the socket is bound to.
     * @return the index
     */
    public int getLocalAddressIndex() {
	return localAddressIndex;
    }

    /**
     * Returns the local addresses.
     * @return the addresses, or null
     */
    public String[] getLocalAddresses() {
	return localAddresses;
    }

    /**
     * Returns the local port.
     * @return the port (0: any)
     */
    public int getLocalPort() {
	return localPort;
    }

    /**
     * Returns the receive buffer size of the socket.
     * @return the size in bytes (0: the system default)
     */
    public int getReceiveBufferSize() {
	return receiveBufferSize;
    }

    /**
     * Returns the peer's address, resolving the host name on first use.
     * @return the address, or null if there is none or the host is unknown
     */
    public InetAddress getRemoteAddress() {
	// A resolved address is stored and returned from then on. An unknown host leaves it null, so
	// the lookup runs again on every call until it succeeds.
	if (remoteAddress == null && remoteHost != null) {
	    try {
		remoteAddress = InetAddress.getByName(remoteHost);
	    } catch (UnknownHostException e) {
	    }
	}
	return remoteAddress;
    }

    /**
     * Returns the peer's host, or the text of its address when no host is set.
     * @return the host, or null
     */
    public String getRemoteHost() {
	// With only an address given, its literal text stands in as the host, so getSessionId still
	// gives a key for the peer.
	if (remoteHost == null && remoteAddress != null)
	    return remoteAddress.getHostAddress();
	return remoteHost;
    }

    /**
     * Returns the peer's port.
     * @return the port
     */
    public int getRemotePort() {
	return remotePort;
    }

    /**
     * Sets whether the library runs as a natively compiled program.
     * @param flag the flag
     */
    public void setGCJFlag(boolean flag) {
	gcjFlag = flag;
    }

    /**
     * Sets the local addresses to bind to, tried in order.
     * @param addresses the addresses, or null for any
     */
    public void setLocalAddresses(String[] addresses) {
	localAddresses = addresses;
    }

    /**
     * Sets the local port.
     * @param port the port (0: any)
     */
    public void setLocalPort(int port) {
	localPort = port;
    }

    /**
     * Sets the receive buffer size of the socket.
     * @param size the size in bytes
     */
    public void setReceiveBufferSize(int size) {
	receiveBufferSize = size;
    }

    /**
     * Sets the peer's host; its address is resolved again when needed.
     * @param host the host name or address
     */
    public void setRemoteHost(String host) {
	remoteHost = host;
	// Cleared so that the next getRemoteAddress resolves the new host instead of returning the old
	// peer's address.
	remoteAddress = null;
    }

    /**
     * Sets the peer's port.
     * @param port the port
     */
    public void setRemotePort(int port) {
	remotePort = port;
    }

    /**
     * Returns "host:port" of the peer.
     * @return the session id
     */
    public String getSessionId() {
	return getRemoteHost() + ":" + remotePort;
    }
}
