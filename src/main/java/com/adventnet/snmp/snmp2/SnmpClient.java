package com.adventnet.snmp.snmp2;

/**
 * SnmpClient
 */
public interface SnmpClient {

    boolean authenticate(SnmpPDU a0, String a1);

    boolean callback(SnmpSession a0, SnmpPDU a1, int a2);

    void debugPrint(String a0);
}
