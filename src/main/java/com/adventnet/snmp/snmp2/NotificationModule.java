package com.adventnet.snmp.snmp2;

import java.util.Vector;

/**
 * The notification sender behind SnmpSession.sendNotification, used when the API
 * filters notifications.
 */
public class NotificationModule {

    /**
     * Sends a notification through the session.
     * @param session the session
     * @param pdu the notification
     * @return the request ids of the notifications sent
     * @exception SnmpException if sending fails
     */
    public Vector sendNotification(SnmpSession session, SnmpPDU pdu) throws SnmpException {
	Vector ids = new Vector();
	// The result always holds a single id, since the PDU is sent once through session.send.
	ids.addElement(new Integer(session.send(pdu)));
	return ids;
    }
}
