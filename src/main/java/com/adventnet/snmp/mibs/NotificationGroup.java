package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxOID;

import java.util.Vector;

/**
 * A NOTIFICATIONS-listing definition of a MIB module: its name, the notifications it lists, status and texts.
 */
public class NotificationGroup implements java.io.Serializable {

    private String name, status, description, reference;

    private Vector notifications;

    /**
     * When readDesc is false, description and reference stay null; a missing NOTIFICATIONS clause
     * gives an empty Vector, so getNotifications never returns null.
     */
    NotificationGroup(SyntaxOID so, boolean readDesc) {
	name = so.getName();
	status = (String) so.getClause("STATUS");
	notifications = so.getClause("NOTIFICATIONS") == null ? new Vector() : (Vector) so.getClause("NOTIFICATIONS");
	if (readDesc) {
	    description = (String) so.getClause("DESCRIPTION");
	    reference = (String) so.getClause("REFERENCE");
	}
    }

    /** Returns the name. */
    public String getName() {
	return name;
    }

    /** Returns the names in the NOTIFICATIONS clause. */
    public Vector getNotifications() {
	// Returns the stored Vector itself, so a change to it changes the group.
	return notifications;
    }

    /** Returns the STATUS. */
    public String getStatus() {
	return status;
    }

    /** Returns the DESCRIPTION, or null when descriptions are not read. */
    public String getDescription() {
	return description;
    }

    /** Returns the REFERENCE, or null. */
    public String getReference() {
	return reference;
    }

    /** Returns the name. */
    public String toString() {
	return name;
    }
}
