package com.adventnet.snmp.snmp2;

/**
 * SnmpCallback
 */
public class SnmpCallback {

    public SnmpCallback(SnmpSession a0) {
    }

    public void close() {
	throw new UnsupportedOperationException();
    }

    public void enQ(SnmpClient a0, Object a1, int a2) {
	throw new UnsupportedOperationException();
    }

    public void enQ(SnmpPDU a0) {
	throw new UnsupportedOperationException();
    }

    public void start() {
	throw new UnsupportedOperationException();
    }
}
