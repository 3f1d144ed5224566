package com.adventnet.snmp.beans;

/**
 * SnmpResultObject
 */
public class SnmpResultObject {

    public SnmpResultObject() {
    }

    public void setErrorResult(java.util.Hashtable a0) {
	throw new UnsupportedOperationException();
    }

    public void setResult(java.util.Vector a0) {
	throw new UnsupportedOperationException();
    }

    public void setSuccessCode(Integer a0) {
	throw new UnsupportedOperationException();
    }
}
