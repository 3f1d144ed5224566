package com.adventnet.snmp.beans;

/**
 * RequestListener
 */
public interface RequestListener {

    int addRequest(RequestEvent a0);
}
