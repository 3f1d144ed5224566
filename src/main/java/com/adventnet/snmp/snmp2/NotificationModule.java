package com.adventnet.snmp.snmp2;

/**
 * NotificationModule
 */
public class NotificationModule {

    public java.util.Vector sendNotification(SnmpSession a0, SnmpPDU a1) {
	throw new UnsupportedOperationException();
    }
}
