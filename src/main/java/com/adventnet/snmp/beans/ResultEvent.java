package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

/**
 * The result of a request, given to the ResultListeners of a bean: the
 * response PDU (null on a timeout), or the error text of a failure.
 */
public class ResultEvent extends EventObject {

    private SnmpPDU pdu;
    private String error;
    private MibOperations mibOps;
    private int reqid;

    /**
     * @param source the bean
     * @param pdu the response
     * @param error the error text, or null on success
     * @param mibOps the MIBs that format the values, or null
     */
    public ResultEvent(SnmpServer source, SnmpPDU pdu, String error, MibOperations mibOps) {
	super(source);
	this.pdu = pdu;
	this.error = error;
	this.mibOps = mibOps;
	// Without a response the ID is 0 unless the reqid constructor sets it.
	this.reqid = pdu != null ? pdu.getReqid() : 0;
    }

    /**
     * @param source the bean
     * @param pdu the response
     * @param mibOps the MIBs that format the values, or null
     */
    public ResultEvent(SnmpServer source, SnmpPDU pdu, MibOperations mibOps) {
	this(source, pdu, null, mibOps);
    }

    /**
     * @param source the bean
     * @param pdu the response, or null
     * @param error the error text
     * @param reqid the ID of the failed request
     */
    public ResultEvent(SnmpServer source, SnmpPDU pdu, String error, int reqid) {
	this(source, pdu, error, (MibOperations)null);
	// A response's own ID wins over the given one.
	if (pdu == null) {
	    this.reqid = reqid;
	}
    }

    /**
     * @param source the bean
     * @param pdu the response, or null
     * @param error the error text
     */
    public ResultEvent(SnmpServer source, SnmpPDU pdu, String error) {
	this(source, pdu, error, (MibOperations)null);
    }

    /**
     * @param source the bean
     * @param pdu the response
     */
    public ResultEvent(SnmpServer source, SnmpPDU pdu) {
	this(source, pdu, null, (MibOperations)null);
    }

    /** @return the response PDU, or null when none came */
    public SnmpPDU getResponse() {
	return pdu;
    }

    /** @return the error text, or null on success */
    public String getErrorString() {
	return error;
    }

    /** @return true when a response without error came */
    public boolean isSuccess() {
	// A timeout (null PDU), an error text or a nonzero error status is never a success.
	return error == null && pdu != null && pdu.getErrstat() == 0;
    }

    /** @return the ID of the request */
    public int getRequestID() {
	return reqid;
    }

    /**
     * @param index the position of a varbind, from 0
     * @return its value
     */
    public SnmpVar getVariable(int index) {
	// Throws NullPointerException when no response came; check getResponse first.
	return pdu.getVariable(index);
    }

    /**
     * @param index the position of a varbind, from 0
     * @return its value as text, formatted by the MIBs when there are some
     */
    public String getStringValue(int index) {
	SnmpVarBind varbind = pdu.getVariableBinding(index);
	if (mibOps != null) {
	    // Formatted through the MIBs by OID; without MIBs, the value's own text.
	    return mibOps.toString(varbind.getVariable(), varbind.getObjectID());
	}
	return varbind.getVariable().toString();
    }
}
