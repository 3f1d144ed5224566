package com.adventnet.snmp.snmp2.server;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;

/**
 * RequestHandler
 */
public class RequestHandler {

    public RequestHandler() {
    }

    public Object[] getCompleteData(SnmpSession a0, SnmpPDU a1, MibOperations a2, int a3) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public SnmpPDU getCompletePDU(SnmpSession a0, SnmpPDU a1, int a2) {
	throw new UnsupportedOperationException();
    }

    public java.util.Hashtable getErrorCodes() {
	throw new UnsupportedOperationException();
    }

    public SnmpPDU getPartialPDUData(SnmpPDU a0, SnmpPDU a1, SnmpSession a2) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public SnmpPDU getSNMPResponse(SnmpSession a0, SnmpPDU a1, boolean a2, boolean a3, int a4) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public int sendSNMPRequest(SnmpSession a0, SnmpPDU a1) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public SnmpPDU syncSend(SnmpPDU a0, SnmpSession a1) {
	throw new UnsupportedOperationException();
    }
}
