package com.adventnet.snmp.snmp2;

/**
 * ExponentialTimeoutPolicy
 */
public class ExponentialTimeoutPolicy implements TimeoutPolicy {

    public ExponentialTimeoutPolicy() {
    }

    public int calculateTimeout(int a0, int a1) {
	throw new UnsupportedOperationException();
    }
}
