package com.adventnet.snmp.snmp2;

/**
 * SnmpEngineEntry
 */
public class SnmpEngineEntry {

    public SnmpEngineEntry(String a0, int a1) {
    }

    public SnmpEngineEntry(String a0) {
    }

    public void discoverSnmpEngineID(SnmpSession a0) throws java.sql.SQLException {
	throw new UnsupportedOperationException();
    }

    public int getEngineBoots() {
	throw new UnsupportedOperationException();
    }

    public byte[] getEngineID() {
	throw new UnsupportedOperationException();
    }

    public int getEngineTime() {
	throw new UnsupportedOperationException();
    }

    public long getLocalTime() {
	throw new UnsupportedOperationException();
    }

    public void setEngineBoots(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setEngineID(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setEngineTime(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setLocalTime(long a0) {
	throw new UnsupportedOperationException();
    }
}
