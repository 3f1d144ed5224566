package com.adventnet.snmp.snmp2;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * The protocol options of SNMP over TCP: the remote host and port a message goes to
 * or came from, and the local end of the connection once TcpTransportImpl opens it.
 */
public class TcpProtocolOptionsImpl implements ProtocolOptions, Serializable {

    /** The remote address, or null when only the host name is known. */
    public InetAddress remoteAddress;

    /** The remote host name, or null when only the address is known. */
    public String remoteHost;

    int remotePort;
    int localPort;
    String[] localAddresses;
    int receiveBufferSize;

    /**
     * Creates the options for the given remote address and port.
     * @param address the remote address
     * @param port the remote TCP port
     */
    public TcpProtocolOptionsImpl(InetAddress address, int port) {
	remoteAddress = address;
	remotePort = port;
    }

    /**
     * Returns a copy of these options.
     * @return the copy
     */
    public ProtocolOptions copy() {
	TcpProtocolOptionsImpl o = new TcpProtocolOptionsImpl(remoteAddress, remotePort);
	o.remoteHost = remoteHost;
	o.localPort = localPort;
	// The array is shared with the copy, not cloned.
	o.localAddresses = localAddresses;
	o.receiveBufferSize = receiveBufferSize;
	return o;
    }

    /**
     * Returns the index of the local address in use, which is always the last one.
     * @return the index in getLocalAddresses()
     */
    public int getLocalAddressIndex() {
	// The result is -1 until localAddresses is set; open and connect always set one entry, so it
	// is then 0.
	return localAddresses == null ? -1 : localAddresses.length - 1;
    }

    /**
     * Returns the local address of the connection, set when the transport opens.
     * @return the local addresses
     */
    public String[] getLocalAddresses() {
	return localAddresses;
    }

    /**
     * Returns the local port of the connection, set when the transport opens.
     * @return the local port
     */
    public int getLocalPort() {
	return localPort;
    }

    /**
     * Returns the receive buffer size of the connection.
     * @return the size in bytes
     */
    public int getReceiveBufferSize() {
	return receiveBufferSize;
    }

    /**
     * Returns the remote host: its name if one was set, else its address.
     * @return the remote host
     */
    public String getRemoteHost() {
	if (remoteHost == null && remoteAddress != null)
	    return remoteAddress.getHostAddress();
	return remoteHost;
    }

    /**
     * Returns the remote TCP port.
     * @return the port
     */
    public int getRemotePort() {
	return remotePort;
    }

    /**
     * Sets the remote host by name; the address is resolved again when a connection is made.
     * @param host the host name or address
     */
    public void setRemoteHost(String host) {
	remoteHost = host;
	// Clearing the address makes the next connect resolve the name again.
	remoteAddress = null;
    }

    /**
     * Returns "host:port" of the remote end.
     * @return the session id
     */
    public String getSessionId() {
	// Gives "null:port" when neither the host nor the address is set.
	return getRemoteHost() + ":" + remotePort;
    }
}
