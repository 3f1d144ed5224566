/*
 * A checked exception, created with or without a message text.
 */
package com.adventnet.management.transport;

/**
 * TransportException
 */
public class TransportException extends Exception {

    public TransportException() {
	super();
    }

    public TransportException(String s) {
	super(s);
    }
}
