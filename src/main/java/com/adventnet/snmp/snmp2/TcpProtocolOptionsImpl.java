package com.adventnet.snmp.snmp2;

/**
 * TcpProtocolOptionsImpl
 */
public class TcpProtocolOptionsImpl implements ProtocolOptions {

    public TcpProtocolOptionsImpl(java.net.InetAddress a0, int a1) {
    }

    public java.net.InetAddress remoteAddress;

    public String remoteHost;

    public ProtocolOptions copy() {
	throw new UnsupportedOperationException();
    }

    public int getLocalAddressIndex() {
	throw new UnsupportedOperationException();
    }

    public String[] getLocalAddresses() {
	throw new UnsupportedOperationException();
    }

    public int getLocalPort() {
	throw new UnsupportedOperationException();
    }

    public int getReceiveBufferSize() {
	throw new UnsupportedOperationException();
    }

    public String getRemoteHost() {
	throw new UnsupportedOperationException();
    }

    public int getRemotePort() {
	throw new UnsupportedOperationException();
    }

    public void setRemoteHost(String a0) {
	throw new UnsupportedOperationException();
    }

    public String getSessionId() {
	throw new UnsupportedOperationException();
    }
}
