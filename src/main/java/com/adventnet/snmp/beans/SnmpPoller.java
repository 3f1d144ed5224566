package com.adventnet.snmp.beans;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;

/**
 * SnmpPoller
 */
public class SnmpPoller {

    public SnmpPoller(java.applet.Applet a0) {
    }

    public SnmpPoller() {
    }

    public void addResultListener(ResultListener a0) {
	throw new UnsupportedOperationException();
    }

    public MibOperations getMibOperations() {
	throw new UnsupportedOperationException();
    }

    public int getPollInterval() {
	throw new UnsupportedOperationException();
    }

    public SnmpOID getSnmpOID() {
	throw new UnsupportedOperationException();
    }

    public void removeResultListener(ResultListener a0) {
	throw new UnsupportedOperationException();
    }

    public void restartPolling() {
	throw new UnsupportedOperationException();
    }

    public void setCommunity(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setObjectID(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setObjectIDList(String[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setPollInterval(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setSendTimeoutEvents(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setTargetHost(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setTargetPort(int a0) {
	throw new UnsupportedOperationException();
    }

    public void stopPolling() {
	throw new UnsupportedOperationException();
    }
}
