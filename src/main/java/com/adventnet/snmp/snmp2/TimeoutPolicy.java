package com.adventnet.snmp.snmp2;

/**
 * TimeoutPolicy
 */
public interface TimeoutPolicy {

    int calculateTimeout(int a0, int a1);
}
