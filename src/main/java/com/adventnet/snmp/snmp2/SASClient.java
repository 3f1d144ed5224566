package com.adventnet.snmp.snmp2;

import com.adventnet.management.transport.TransportException;

/**
 * SASClient
 */
public class SASClient {

    public int protocol;

    public String remoteHost;

    public int getClientID() {
	throw new UnsupportedOperationException();
    }

    public String getHostAddress(String a0, int a1) throws TransportException {
	throw new UnsupportedOperationException();
    }

    public void reqTraps(int a0) throws TransportException, java.io.IOException {
	throw new UnsupportedOperationException();
    }
}
