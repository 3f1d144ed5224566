/*
 * Receives a request's result as a number, text or ResultEvent.
 */
package com.adventnet.snmp.beans;

/**
 * ResultListener
 */
public interface ResultListener {

    void setNumericResult(int result);

    void setResult(ResultEvent e);

    void setStringResult(String result);
}
