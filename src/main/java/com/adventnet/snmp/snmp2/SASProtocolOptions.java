package com.adventnet.snmp.snmp2;

import java.applet.Applet;
import java.io.Serializable;

/**
 * The protocol options of the applet relay (SAS): the agent host and port a message
 * goes to or came from, the SAS protocol (1 or 2), and the applet whose code-base host
 * runs the relay server. SASTransportImpl stores its SASClient here when it opens.
 */
public class SASProtocolOptions implements ProtocolOptions, Serializable {

    String remoteHost;
    int remotePort;
    int localPort;
    /**
     * SAS protocol 1 unless set otherwise.
     */
    int protocol = 1;
    /**
     * Transient: a deserialized copy has neither the applet nor the client until they are set
     * again.
     */
    transient Applet applet;
    transient SASClient sasClient;

    /**
     * Creates the options for the given agent.
     * @param host the agent host
     * @param port the agent port
     */
    public SASProtocolOptions(String host, int port) {
	remoteHost = host;
	remotePort = port;
    }

    /**
     * Creates empty options.
     */
    public SASProtocolOptions() {
    }

    /**
     * Returns a copy of these options, sharing the applet and the SAS client.
     * @return the copy
     */
    public ProtocolOptions copy() {
	// The applet and client are shared, not copied, so the copy uses the same relay connection.
	SASProtocolOptions o = new SASProtocolOptions(remoteHost, remotePort);
	o.localPort = localPort;
	o.protocol = protocol;
	o.applet = applet;
	o.sasClient = sasClient;
	return o;
    }

    /**
     * Returns the applet whose code-base host runs the relay server.
     * @return the applet
     */
    public Applet getApplet() {
	return applet;
    }

    /**
     * Returns the SAS protocol.
     * @return 1 or 2
     */
    public int getProtocol() {
	return protocol;
    }

    /**
     * Returns the agent host.
     * @return the host
     */
    public String getRemoteHost() {
	return remoteHost;
    }

    /**
     * Returns the agent port.
     * @return the port
     */
    public int getRemotePort() {
	return remotePort;
    }

    /**
     * Returns the SAS client, set when the transport opens.
     * @return the client, or null before the transport opens
     */
    public SASClient getSASClient() {
	return sasClient;
    }

    /**
     * Sets the applet whose code-base host runs the relay server.
     * @param applet the applet
     */
    public void setApplet(Applet applet) {
	this.applet = applet;
    }

    /**
     * Sets the local port.
     * @param port the port
     */
    public void setLocalPort(int port) {
	localPort = port;
    }

    /**
     * Sets the SAS protocol.
     * @param protocol 1 or 2
     */
    public void setProtocol(int protocol) {
	this.protocol = protocol;
    }

    /**
     * Sets the agent host.
     * @param host the host
     */
    public void setRemoteHost(String host) {
	remoteHost = host;
    }

    /**
     * Sets the agent port.
     * @param port the port
     */
    public void setRemotePort(int port) {
	remotePort = port;
    }

    /**
     * Returns "host:port" of the agent.
     * @return the session id
     */
    public String getSessionId() {
	// Names only the agent, not the relay server the messages pass through.
	return remoteHost + ":" + remotePort;
    }
}
