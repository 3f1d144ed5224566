package com.adventnet.snmp.beans;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The result of SnmpTarget.getCompleteResponse: the varbinds of all the
 * parts of the request, the errors per varbind index, and the success code.
 */
public class SnmpResultObject {

    private Vector result;
    private Hashtable errorResult;
    private Integer successCode;

    /** Creates an empty result. */
    public SnmpResultObject() {
    }

    /** @param errors the error status per varbind index */
    public void setErrorResult(Hashtable errors) {
	// The table is kept, not copied, so the caller's later changes show through.
	errorResult = errors;
    }

    /** @return the error status per varbind index */
    public Hashtable getErrorResult() {
	return errorResult;
    }

    /** @param varbinds the varbinds of the response */
    public void setResult(Vector varbinds) {
	result = varbinds;
    }

    /** @return the varbinds of the response */
    public Vector getResult() {
	return result;
    }

    /** @param code the success code */
    public void setSuccessCode(Integer code) {
	successCode = code;
    }

    /** @return the success code */
    public Integer getSuccessCode() {
	// Null until setSuccessCode is called; every field starts null.
	return successCode;
    }
}
