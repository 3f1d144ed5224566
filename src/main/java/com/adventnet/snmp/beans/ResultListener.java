package com.adventnet.snmp.beans;

/**
 * ResultListener
 */
public interface ResultListener {

    void setNumericResult(int a0);

    void setResult(ResultEvent a0);

    void setStringResult(String a0);
}
