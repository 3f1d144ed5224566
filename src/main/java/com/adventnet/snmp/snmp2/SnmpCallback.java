package com.adventnet.snmp.snmp2;

import java.util.Vector;

/**
 * The callback thread of a session: it hands received PDUs and timeouts to the
 * clients in the order they were queued, so that slow clients do not hold up the
 * receiver.
 * @see SnmpSession#setCallbackthread(boolean)
 */
public class SnmpCallback extends Thread {

    private SnmpSession session;

    private Vector queue = new Vector();

    private boolean closed;

    /**
     * Creates the callback thread of a session.
     * @param session the session
     */
    public SnmpCallback(SnmpSession session) {
	this.session = session;
	// As a daemon, this thread does not keep the JVM running on its own.
	setDaemon(true);
    }

    /**
     * Stops the thread; queued items are dropped.
     */
    public synchronized void close() {
	closed = true;
	notifyAll();
    }

    /**
     * Queues a call of <code>client.callback(session, pdu, requestID)</code>.
     * @param client the client
     * @param pdu the PDU (null for a timeout)
     * @param requestID the request id
     */
    public synchronized void enQ(SnmpClient client, Object pdu, int requestID) {
	// The request id is boxed to go in the queue; the PDU is null for a timeout.
	queue.addElement(new Object[] {client, pdu, new Integer(requestID)});
	notifyAll();
    }

    /**
     * Queues a received PDU for the session's dispatch.
     * @param pdu the PDU
     */
    public synchronized void enQ(SnmpPDU pdu) {
	queue.addElement(pdu);
	notifyAll();
    }

    /**
     * Runs the queued items until closed.
     */
    public void run() {
	while (true) {
	    Object item;
	    synchronized (this) {
		// The loop guards against spurious wakeups. Interrupts are ignored, so only close() ends
		// the thread.
		while (queue.isEmpty() && !closed) {
		    try {
			wait();
		    } catch (InterruptedException e) {
		    }
		}
		// closed is checked before taking an item, so anything still queued when close() is called
		// is dropped.
		if (closed)
		    return;
		item = queue.remove(0);
	    }
	    // The lock is released before the item runs, so a slow client does not block enQ.
	    // Exceptions are swallowed so that one failing client cannot end the thread, and
	    // callback's result is ignored.
	    try {
		if (item instanceof SnmpPDU) {
		    session.processPacket((SnmpPDU)item);
		} else {
		    Object[] call = (Object[])item;
		    ((SnmpClient)call[0]).callback(session, (SnmpPDU)call[1], ((Integer)call[2]).intValue());
		}
	    } catch (Exception e) {
	    }
	}
    }
}
