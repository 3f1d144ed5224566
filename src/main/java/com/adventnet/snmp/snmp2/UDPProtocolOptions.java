package com.adventnet.snmp.snmp2;

/**
 * UDPProtocolOptions
 */
public class UDPProtocolOptions implements ProtocolOptions {

    public UDPProtocolOptions(java.net.InetAddress a0, int a1) {
    }

    public UDPProtocolOptions(String a0, int a1) {
    }

    public UDPProtocolOptions() {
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

    public java.net.InetAddress getRemoteAddress() {
	throw new UnsupportedOperationException();
    }

    public String getRemoteHost() {
	throw new UnsupportedOperationException();
    }

    public int getRemotePort() {
	throw new UnsupportedOperationException();
    }

    public void setGCJFlag(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setLocalAddresses(String[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setLocalPort(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setReceiveBufferSize(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setRemoteHost(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setRemotePort(int a0) {
	throw new UnsupportedOperationException();
    }

    public String getSessionId() {
	throw new UnsupportedOperationException();
    }
}
