package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SnmpClient;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;

/**
 * AsyncV3HandShake
 */
public class AsyncV3HandShake implements SnmpClient {

    public AsyncV3HandShake(SnmpServer a0) {
    }

    public void performDiscoveryTimeSync() {
	throw new UnsupportedOperationException();
    }

    public void setAuthPassword(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setAuthProtocol(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setEngineID(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setPrincipal(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setPrivPassword(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setPrivProtocol(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setProtocolOptions(ProtocolOptions a0) {
	throw new UnsupportedOperationException();
    }

    public void setTargetHost(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setTargetPort(int a0) {
	throw new UnsupportedOperationException();
    }

    public boolean authenticate(SnmpPDU a0, String a1) {
	throw new UnsupportedOperationException();
    }

    public boolean callback(SnmpSession a0, SnmpPDU a1, int a2) {
	throw new UnsupportedOperationException();
    }

    public void debugPrint(String a0) {
	throw new UnsupportedOperationException();
    }
}
