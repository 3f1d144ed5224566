package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.ResultEvent;

/**
 * BarGraphBean
 */
public class BarGraphBean extends javax.swing.JPanel implements ResultListener {

    public BarGraphBean() {
    }

    public void setAbsoluteTime(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setTimeAverage(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setTitle(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setXRange(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setNumericResult(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setResult(ResultEvent a0) {
	throw new UnsupportedOperationException();
    }

    public void setStringResult(String a0) {
	throw new UnsupportedOperationException();
    }
}
