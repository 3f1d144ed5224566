package com.adventnet.snmp.snmp2;

/**
 * Decides how long a session waits for the answer to each attempt of a request.
 * @see SnmpSession#setTimeoutPolicy(TimeoutPolicy)
 */
public interface TimeoutPolicy {

    /**
     * Returns the time in milliseconds to wait for an answer to one attempt.
     * @param timeout the timeout of the request in milliseconds
     * @param attempt the attempt, 0 for the first send, 1 for the first retry and so on
     * @return the wait for this attempt in milliseconds
     */
    int calculateTimeout(int timeout, int attempt);
}
