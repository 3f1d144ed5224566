package com.adventnet.snmp.beans;

/**
 * Takes the requests that other beans send through it.
 */
public interface RequestListener {

    /**
     * Sends the request of the event.
     * @param e the request
     * @return the request ID, or -1 on failure
     */
    int addRequest(RequestEvent e);
}
