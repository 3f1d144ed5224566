package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpPDU;
import java.applet.Applet;

/**
 * A target that GETs its OIDs periodically by itself, once it has OIDs and a result listener. Each
 * poll sends one GET of all the OIDs on a background thread; the listeners get a ResultEvent per
 * response (and timeouts when setSendTimeoutEvents is on).
 */
public class SnmpPoller extends SnmpTarget implements Runnable {

    private volatile Thread thread = null;
    private boolean stopped = false;
    private boolean hasListener = false;

    /** Creates a poller. */
    public SnmpPoller() {
	super();
    }

    /**
     * Creates a poller in an applet.
     * @param applet the applet
     */
    public SnmpPoller(Applet applet) {
	super(applet);
    }

    /**
     * Sets the time between polls, kept in SnmpServer's pollInterval (ms), which also keys the
     * send-by-group requests.
     * @param seconds the interval in seconds
     */
    public void setPollInterval(int seconds) {
	// 5 seconds is stored as 5000 ms.
	pollInterval = seconds * 1000;
    }

    /**
     * Returns the time between polls.
     * @return the interval in seconds
     */
    public int getPollInterval() {
	// Truncates: 1500 ms reads as 1 second.
	return pollInterval / 1000;
    }

    /** Adds a listener once, even when added again; polling starts once there are OIDs and a listener. */
    public void addResultListener(ResultListener listener) {
	// Removing first keeps a listener added twice from getting each result twice.
	super.removeResultListener(listener);
	super.addResultListener(listener);
	hasListener = true;
	// After stopPolling, adding a listener does not resume polling; restartPolling does.
	if (!stopped)
	    startPolling();
    }

    /** Stops polling; no event follows. */
    public synchronized void stopPolling() {
	stopped = true;
	if (thread != null)
	    thread.interrupt();
	// Clearing the thread ends run's loop and makes genEvent drop that thread's late results; the
	// interrupt cuts its sleep short.
	thread = null;
    }

    /** Polls at once and then at the current interval. */
    public synchronized void restartPolling() {
	stopPolling();
	stopped = false;
	startPolling();
    }

    private synchronized void startPolling() {
	// Starts nothing while a poll thread runs, or without a listener or OIDs.
	if (thread != null || !hasListener || getSnmpOIDList() == null)
	    return;
	thread = new Thread(this, "SnmpPoller");
	thread.setDaemon(true);
	thread.start();
    }

    /** Stops polling and releases the target's resources. */
    public void releaseResources() {
	stopPolling();
	super.releaseResources();
    }

    /** Passes on the results of the running poll only, so none follows stopPolling. */
    protected void genEvent(SnmpPDU pdu) {
	// Events raised on any other thread, including a stopped poll thread, are dropped.
	if (thread == Thread.currentThread())
	    super.genEvent(pdu);
    }

    /** Passes on the timeouts of the running poll only. */
    protected void genTimeoutEvent(SnmpPDU pdu) {
	if (thread == Thread.currentThread())
	    super.genTimeoutEvent(pdu);
    }

    /** The polling loop. */
    public void run() {
	Thread me = Thread.currentThread();
	while (thread == me) {
	    // Polls before the first sleep, so the first results come at once.
	    snmpGetVariableBindings();
	    try {
		// At least one second between polls, even for an interval of 0.
		Thread.sleep(Math.max(1000, pollInterval));
	    } catch (InterruptedException e) {
		return;
	    }
	}
    }
}
