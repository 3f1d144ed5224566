package com.adventnet.snmp.snmp2;

/**
 * The default timeout policy of a session: the wait doubles with each retry,
 * i.e. <code>timeout * 2^attempt</code>.
 */
public class ExponentialTimeoutPolicy implements TimeoutPolicy {

    /**
     * Creates the policy.
     */
    public ExponentialTimeoutPolicy() {
    }

    /**
     * Returns <code>timeout * 2^attempt</code>, at most Integer.MAX_VALUE.
     * @param timeout the timeout of the request in milliseconds
     * @param attempt the attempt, 0 for the first send
     * @return the wait for this attempt in milliseconds
     */
    public int calculateTimeout(int timeout, int attempt) {
	// The shift is done on a long and capped at 31, so the result cannot wrap. For example, 5000
	// ms at attempt 2 gives 20000.
	long t = (long)timeout << Math.min(attempt, 31);
	return (int)Math.min(t, Integer.MAX_VALUE);
    }
}
