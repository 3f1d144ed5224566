package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.beans.ResultEvent;

/**
 * LineGraphBean
 */
public class LineGraphBean extends javax.swing.JPanel implements ResultListener {

    public LineGraphBean() {
    }

    public javax.swing.JScrollBar jsb;

    public String getLogFileName() {
	throw new UnsupportedOperationException();
    }

    public int getPollDuration() {
	throw new UnsupportedOperationException();
    }

    public int getXscale() {
	throw new UnsupportedOperationException();
    }

    public void setAbsoluteCounters(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setAbstime(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setLineLabels(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setLogEnabled(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setLogFileName(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setPollDuration(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setShowErrorMessages(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setTimeavg(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setTitle(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setValues() {
	throw new UnsupportedOperationException();
    }

    public void setXscale(int a0) {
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
