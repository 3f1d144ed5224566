package com.adventnet.snmp.snmp2;

/**
 * SASProtocolOptions
 */
public class SASProtocolOptions implements ProtocolOptions {

    public SASProtocolOptions(String a0, int a1) {
    }

    public SASProtocolOptions() {
    }

    public ProtocolOptions copy() {
	throw new UnsupportedOperationException();
    }

    public java.applet.Applet getApplet() {
	throw new UnsupportedOperationException();
    }

    public int getProtocol() {
	throw new UnsupportedOperationException();
    }

    public String getRemoteHost() {
	throw new UnsupportedOperationException();
    }

    public int getRemotePort() {
	throw new UnsupportedOperationException();
    }

    public SASClient getSASClient() {
	throw new UnsupportedOperationException();
    }

    public void setApplet(java.applet.Applet a0) {
	throw new UnsupportedOperationException();
    }

    public void setLocalPort(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setProtocol(int a0) {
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
