package com.adventnet.snmp.snmp2;

import com.adventnet.utils.SnmpUtils;

import java.applet.Applet;
import java.io.IOException;

/**
 * The transport of applet sessions: SNMP messages go through a SASClient to the relay
 * server on the applet's code-base host, which sends them to the agents and passes back
 * what it receives for this client. The server's port is the applet parameter "SAS_PORT".
 */
public class SASTransportImpl implements SnmpTransportProvider {

    private SASClient client;

    /**
     * Sends a message through the relay server. The relay sends it at once, so the
     * timeout is not needed on the way.
     * @param packet the message and its SASProtocolOptions
     * @param timeout the request's timeout in ms
     * @throws IOException if the packet names no agent or the connection fails
     */
    public void write(SnmpTransportPacket packet, long timeout) throws IOException {
	// A packet carrying any other kind of options fails here with a ClassCastException, not an
	// IOException.
	SASProtocolOptions o = (SASProtocolOptions)packet.getProtocolOptions();
	if (o == null || o.getRemoteHost() == null)
	    throw new IOException(SnmpUtils.getString("No remote IP address specified."));
	client.send(o.getRemoteHost(), o.getRemotePort(), packet.getProtocolData());
    }

    /**
     * Closes the connection to the relay server.
     */
    public void close() throws IOException {
	// Closing before open, or after a failed open, does nothing because no client was made.
	if (client != null)
	    client.close();
    }

    /**
     * Creates the SASClient: connects to the relay server on the code-base host of the
     * options' applet, at the port of its "SAS_PORT" parameter, and stores the client in
     * the options.
     * @param options the SASProtocolOptions of the session
     * @throws IOException with "Unable to create SASClient" if the client cannot be made
     */
    public void open(ProtocolOptions options) throws IOException {
	SASProtocolOptions o = (SASProtocolOptions)options;
	try {
	    Applet applet = o.getApplet();
	    // A missing "SAS_PORT" parameter gives null, and Integer.parseInt then throws. That
	    // exception is caught below like a failed connection.
	    client = new SASClient(applet.getCodeBase().getHost(),
		    Integer.parseInt(applet.getParameter("SAS_PORT")), o.getProtocol());
	} catch (Exception e) {
	    // Every failure becomes one IOException with the cause's text appended, so the cause's
	    // type is lost.
	    throw new IOException(SnmpUtils.getString("Unable to create SASClient") + " : " + e);
	}
	o.sasClient = client;
	// This field is static, so SnmpAPI.getSASClient returns the client of the most recently opened
	// SAS transport in the JVM.
	SnmpAPI.sasClient = client;
    }

    /**
     * Waits for the next message from the relay server and puts it, exactly sized, into
     * the packet with SASProtocolOptions naming its source.
     * @param packet the packet to fill
     * @return the message length
     * @throws java.net.SocketException when the connection is closed
     */
    public int read(SnmpTransportPacket packet) throws IOException {
	// Blocks until the relay passes something on; item[0] holds the source options and item[1] the
	// message bytes.
	Object[] item = client.receive();
	packet.setProtocolOptions((SASProtocolOptions)item[0]);
	packet.setProtocolData((byte[])item[1]);
	return ((byte[])item[1]).length;
    }

    /**
     * Sends a message through the relay server.
     * @param packet the message and its SASProtocolOptions
     * @throws IOException if the packet names no agent or the connection fails
     */
    public void write(SnmpTransportPacket packet) throws IOException {
	// The timeout is 0 here because the relay sends at once.
	write(packet, 0);
    }
}
