package com.adventnet.snmp.snmp2.server;

import java.util.Hashtable;
import java.util.Vector;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpUtils;

/**
 * Runs the requests of a bean on its session: a plain synchronous request,
 * a request split into PDUs of a given number of varbinds whose answers are
 * stitched together, and a request retried without the varbinds the agent
 * rejected. Traps, notifications and responses are sent without waiting.
 * The errors met on the way are kept per varbind index (getErrorCodes).
 */
public class RequestHandler {

    private Hashtable errorCodes = new Hashtable();

    /** Creates a request handler. */
    public RequestHandler() {
    }

    /**
     * Sends the request in PDUs of at most the given number of varbinds,
     * dropping the varbinds the agent rejects.
     * @param session the session
     * @param pdu the request
     * @param mibOps the MIBs of the bean
     * @param varbindsPerRequest the most varbinds in one PDU (all when 0 or less)
     * @return the varbinds of the answers (Vector), the error status per varbind
     *  index (Hashtable) and the success code (Integer: 0 when every varbind was
     *  answered, else the last error status)
     * @throws SnmpException on a send error, or when a part gets no answer
     */
    public Object[] getCompleteData(SnmpSession session, SnmpPDU pdu, MibOperations mibOps, int varbindsPerRequest) throws SnmpException {
	// Reset for each call, so getErrorCodes reports only this request.
	errorCodes = new Hashtable();
	Vector result = new Vector();
	int code = 0;
	Vector varbinds = pdu.getVariableBindings();
	int size = varbinds.size();
	// With 0 or less, the whole request goes in one PDU. Example: 25 varbinds at 10 per request go
	// as parts of 10, 10 and 5. With no varbinds at all, nothing is sent.
	int step = varbindsPerRequest > 0 ? varbindsPerRequest : size;
	for (int start = 0; start < size; start += step) {
	    SnmpPDU part = part(pdu, start, Math.min(size, start + step));
	    SnmpPDU resp = session.syncSend(part);
	    // The returned code is the last error status met, even when the retry that follows then
	    // succeeds.
	    if (resp != null && resp.getErrstat() != 0) {
		code = resp.getErrstat();
		try {
		    // start is passed so that the indices stored in errorCodes count from the whole
		    // request, not from the part.
		    resp = partial(part, resp, session, start);
		} catch (SnmpException e) {
		    // Any SnmpException from the retries skips this part, so a send error there does not
		    // end the request either.
		    continue;	// no varbind of this part was answered
		}
	    }
	    // Null means the part, or its last retry, got no answer.
	    if (resp == null) {
		throw new SnmpException(SnmpUtils.getString("Request timed out"));
	    }
	    result.addAll(resp.getVariableBindings());
	}
	return new Object[] {result, errorCodes, new Integer(code)};
    }

    /**
     * Sends the request in PDUs of at most the given number of varbinds and
     * returns one response holding the varbinds of all the answers; on an
     * error status, the response carries it with the index in the request.
     * @param session the session
     * @param pdu the request
     * @param varbindsPerRequest the most varbinds in one PDU (all when 0 or less)
     * @return the response, or null when a part gets no answer
     * @throws SnmpException on a send error
     */
    public SnmpPDU getCompletePDU(SnmpSession session, SnmpPDU pdu, int varbindsPerRequest) throws SnmpException {
	errorCodes = new Hashtable();
	int size = pdu.getVariableBindings().size();
	int step = varbindsPerRequest > 0 ? varbindsPerRequest : size;
	SnmpPDU whole = null;
	for (int start = 0; start < size; start += step) {
	    SnmpPDU resp = session.syncSend(part(pdu, start, Math.min(size, start + step)));
	    if (resp == null) {
		return null;
	    }
	    if (whole == null) {
		// The first answer supplies the PDU fields of the result; later answers only add their
		// varbinds.
		whole = resp.copyWithoutVarbinds();
	    }
	    for (int i = 0; i < resp.getVariableBindings().size(); i++) {
		whole.addVariableBinding(resp.getVariableBinding(i));
	    }
	    if (resp.getErrstat() != 0) {
		whole.setErrstat(resp.getErrstat());
		// The error index is shifted to the whole request: index 3 in the part starting at 20
		// becomes 23. An index of 0 stays 0.
		whole.setErrindex(resp.getErrindex() > 0 ? start + resp.getErrindex() : 0);
		errorCodes.put(String.valueOf(whole.getErrindex()), String.valueOf(resp.getErrstat()));
		// The parts after the first error are never sent.
		return whole;
	    }
	}
	return whole;
    }

    /**
     * @return the error status (String) per varbind index from 1 (String) met
     *  by the last request
     */
    public Hashtable getErrorCodes() {
	return errorCodes;
    }

    /**
     * Sends the request again without the varbind the agent rejected, until
     * the agent answers without error.
     * @param request the request
     * @param response its answer, with an error status
     * @param session the session
     * @return the answer to the rest of the request, or null when none came
     * @throws SnmpException "varbinds size less than 1" when no varbind is
     *  left, or a send error
     */
    public SnmpPDU getPartialPDUData(SnmpPDU request, SnmpPDU response, SnmpSession session) throws SnmpException {
	errorCodes = new Hashtable();
	return partial(request, response, session, 0);
    }

    /**
     * Sends a request and waits for its answer. With attemptComplete (but for
     * a SET) the request goes in PDUs of varbindsPerRequest varbinds; with
     * attemptPartial the varbinds the agent rejects are dropped and the rest
     * asked again. A trap, notification or response is sent without waiting,
     * and comes back as the result.
     * @param session the session
     * @param pdu the request
     * @param attemptComplete split the request into PDUs of varbindsPerRequest varbinds
     * @param attemptPartial ask again without the rejected varbinds
     * @param varbindsPerRequest the most varbinds in one PDU
     * @return the response, or null when none came
     * @throws SnmpException on a send error
     */
    public SnmpPDU getSNMPResponse(SnmpSession session, SnmpPDU pdu, boolean attemptComplete, boolean attemptPartial, int varbindsPerRequest) throws SnmpException {
	errorCodes = new Hashtable();
	byte command = pdu.getCommand();
	// These commands get no answer, so the PDU itself is returned as the result.
	if (command == -92 || command == -89 || command == -94) {
	    session.send(pdu);
	    return pdu;
	}
	// A SET always goes as one PDU, whatever varbindsPerRequest is.
	if (attemptComplete && command != -93) {
	    return getCompletePDU(session, pdu, varbindsPerRequest);
	}
	SnmpPDU resp = session.syncSend(pdu);
	// A retry happens only when the agent names a varbind (error index above 0).
	if (attemptPartial && resp != null && resp.getErrstat() != 0 && resp.getErrindex() > 0) {
	    try {
		return partial(pdu, resp, session, 0);
	    } catch (SnmpException e) {
		// When every varbind was rejected, the first error response is returned instead of the
		// exception. The match is on the message text, so it must stay as partial throws it.
		if (e.getMessage().indexOf("varbinds size less than 1") == -1) {
		    throw e;
		}
	    }
	}
	return resp;
    }

    /**
     * Sends a request without waiting for its answer.
     * @param session the session
     * @param pdu the request
     * @return the request ID that its answer will carry
     * @throws SnmpException on a send error
     */
    public int sendSNMPRequest(SnmpSession session, SnmpPDU pdu) throws SnmpException {
	return session.send(pdu);
    }

    /**
     * Sends a request and waits for its answer.
     * @param pdu the request
     * @param session the session
     * @return the answer, or null when none came
     * @throws SnmpException on a send error
     */
    public SnmpPDU syncSend(SnmpPDU pdu, SnmpSession session) throws SnmpException {
	errorCodes = new Hashtable();
	return session.syncSend(pdu);
    }

    // A new request with the varbinds from..to-1 of the given one.
    private SnmpPDU part(SnmpPDU pdu, int from, int to) {
	SnmpPDU part = pdu.copyWithoutVarbinds();
	// Cleared so that the part does not carry the request ID of the original.
	part.setReqid(0);
	for (int i = from; i < to; i++) {
	    part.addVariableBinding(pdu.getVariableBinding(i));
	}
	return part;
    }

    // Drops the rejected varbinds and asks again; offset is the index in the
    // whole request of the request's first varbind.
    private SnmpPDU partial(SnmpPDU request, SnmpPDU response, SnmpSession session, int offset) throws SnmpException {
	// Cloned so that removing varbinds leaves the caller's request unchanged.
	Vector left = (Vector)request.getVariableBindings().clone();
	Vector index = new Vector();	// index in the whole request of each varbind left
	for (int i = 0; i < left.size(); i++) {
	    // Indices count from 1, like the error index. With offset 20, the first varbind is 21.
	    index.addElement(new Integer(offset + i + 1));
	}
	while (response != null && response.getErrstat() != 0) {
	    int bad = response.getErrindex() - 1;
	    // An error index of 0, or beyond the varbinds left, names no varbind, so the error
	    // response is returned as it is.
	    if (bad < 0 || bad >= index.size()) {
		return response;
	    }
	    // Stored under the index in the whole request, which stays correct as removals shift
	    // positions in left.
	    errorCodes.put(index.elementAt(bad).toString(), String.valueOf(response.getErrstat()));
	    index.removeElementAt(bad);
	    left.removeElementAt(bad);
	    // Callers match the text of this message.
	    if (left.size() < 1) {
		throw new SnmpException(SnmpUtils.getString("varbinds size less than 1"));
	    }
	    SnmpPDU retry = request.copyWithoutVarbinds();
	    retry.setReqid(0);
	    for (int i = 0; i < left.size(); i++) {
		retry.addVariableBinding((SnmpVarBind)left.elementAt(i));
	    }
	    // The loop ends on an answer without error, or on no answer (null is returned).
	    response = session.syncSend(retry);
	}
	return response;
    }
}
